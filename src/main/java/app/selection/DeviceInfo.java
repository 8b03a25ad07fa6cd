/*
 * A fragment that builds its layout in code: a single-choice ListView of NameId names inside a
 * SwipeRefreshLayout, above an OK button. Tapping a row records it as selectedItem, an Item that
 * holds the id as a string. Confirming only calls the listener, which then reads getSelectedItem.
 * Pull-to-refresh runs refreshCallback, and the new data is expected through setItems, which also
 * stops the spinner and clears the selection.
 */
package app.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;

import app.callback.SelectionCallback;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.ui.base.Selectable;

/**
 * A single-choice list of named items (chapters ...) with pull-to-refresh and a confirm button;
 * the host reads the picked item when its SelectionCallback is told of the confirm.
 */
public class DeviceInfo extends Fragment {
    public static final String FRAGMENT_TAG = "DeviceInfo";

    /**
     * Kept across views and filled in place, so a clicked position indexes the same list the
     * adapter was built from.
     */
    private final ArrayList<NameId> items = new ArrayList<>();
    private SelectionCallback listener;
    private Runnable refreshCallback;
    private Selectable selectedItem;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    /** The picked item, Serializable so that it travels in a Bundle. */
    public static class Item implements Selectable, Serializable {
        private final String id;
        private final String name;

        Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getItemId() {
            return id;
        }

        @Override
        public String getItemName() {
            return name;
        }
    }

    public static DeviceInfo newInstance(boolean singleChoice, ArrayList<NameId> items, boolean searchable, boolean refreshable) {
        DeviceInfo fragment = new DeviceInfo();
        // Elements are copied into the fragment's own list.
        fragment.items.addAll(items);
        return fragment;
    }

    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    public void setRefreshCallback(Runnable refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setItems(ArrayList<NameId> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        selectedItem = null;
        // Views exist only after onCreateView; before that, onCreateView shows the items itself.
        // Stopping the spinner ends a pull-to-refresh that refreshCallback started.
        if (listView != null) {
            showItems();
            refreshLayout.setRefreshing(false);
        }
    }

    public void setSelectedItem(Selectable item) {
        selectedItem = item;
        // Without views, the pick is applied later, when onCreateView calls showItems.
        if (listView != null) checkSelected();
    }

    public Selectable getSelectedItem() {
        return selectedItem;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            NameId picked = items.get(position);
            // The id is stored in its string form, matching how checkSelected compares ids. The
            // listener is not told until confirm.
            selectedItem = new Item(String.valueOf(picked.getId()), picked.getName());
        });
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(() -> {
            // With no refreshCallback the spinner stops at once; otherwise it keeps spinning until
            // setItems is called.
            if (refreshCallback != null) refreshCallback.run();
            else refreshLayout.setRefreshing(false);
        });
        // Height 0 with weight 1 lets the list take all the space left above the button.
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirm = new Button(inflater.getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
        root.addView(confirm);
        showItems();
        return root;
    }

    private void showItems() {
        ArrayList<String> names = new ArrayList<>();
        for (NameId item : items) names.add(item.getName());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        checkSelected();
    }

    private void checkSelected() {
        listView.clearChoices();
        // Ids match by string form, so NameId id 7 matches Item id "7". A null selection leaves
        // every row unchecked. With duplicate ids, single-choice mode keeps the last match
        // checked.
        for (int i = 0; selectedItem != null && i < items.size(); i++) {
            if (String.valueOf(items.get(i).getId()).equals(selectedItem.getItemId())) listView.setItemChecked(i, true);
        }
    }
}
