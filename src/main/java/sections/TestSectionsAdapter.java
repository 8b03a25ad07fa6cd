/*
 * Shows each section of a test as a row of two text fields and writes every edit straight back
 * into the section objects of the caller's list, which getSections returns and addSection extends.
 * Each holder keeps the section it shows; binding clears it while filling the fields so the
 * watchers ignore that text. A marks edit also asks the listener to recompute the total.
 */
package sections;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.tests.TestSections;

import java.util.ArrayList;

/** The sections of a test, one row each: the section's name and its marks, both editable. */
public class TestSectionsAdapter extends RecyclerView.Adapter<TestSectionsAdapter.Holder> {

    /** Told when a section's marks change, so the total can follow. */
    public interface Listener {
        void updateTotalMarks();
    }

    private final Context context;
    private final ArrayList<TestSections> sections;
    /**
     * Fields can be edited only when editable is true and showOnly is false.
     */
    private final boolean editable;
    private final boolean showOnly;
    private final Listener listener;

    public TestSectionsAdapter(Context context, ArrayList<TestSections> sections, boolean editable, boolean showOnly, Listener listener) {
        this.context = context;
        this.sections = sections;
        this.editable = editable;
        this.showOnly = showOnly;
        this.listener = listener;
    }

    public ArrayList<TestSections> getSections() {
        return sections;
    }

    public void addSection() {
        sections.add(new TestSections());
        notifyItemInserted(sections.size() - 1);
    }

    /** Every section has a name and marks. */
    public boolean areAllSectionsFilled() {
        // Whitespace-only text counts as empty; an empty list passes.
        for (TestSections s : sections)
            if (s.getSectionName() == null || s.getSectionName().trim().isEmpty() || s.getMaxMarks() == null || s.getMaxMarks().trim().isEmpty()) return false;
        return true;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final EditText name;
        final EditText marks;
        /**
         * Null while onBindViewHolder fills the fields, so the watchers do not write one section's
         * text into another.
         */
        TestSections section;

        Holder(LinearLayout row, EditText name, EditText marks) {
            super(row);
            this.name = name;
            this.marks = marks;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        EditText name = new EditText(context);
        EditText marks = new EditText(context);
        marks.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Weights 2 to 1 give the name two thirds of the row's width and the marks one third.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        row.addView(marks, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Holder holder = new Holder(row, name, marks);
        // The watchers are added once per holder and read holder.section at each edit, so a
        // recycled row writes to the section it shows now.
        name.addTextChangedListener(watcher(text -> {
            if (holder.section != null) holder.section.setSectionName(text);
        }));
        marks.addTextChangedListener(watcher(text -> {
            if (holder.section == null) return;
            holder.section.setMaxMarks(text);
            // Called without a null check, so a listener must be given.
            listener.updateTotalMarks();
        }));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Clearing first matters: setText below fires the watchers, and with the old section still
        // set they would copy this section's values into it and ask for a total.
        holder.section = null;
        TestSections section = sections.get(position);
        holder.name.setText(section.getSectionName());
        holder.marks.setText(section.getMaxMarks());
        holder.name.setEnabled(editable && !showOnly);
        holder.marks.setEnabled(editable && !showOnly);
        holder.section = section;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    private static TextWatcher watcher(java.util.function.Consumer<String> onText) {
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                onText.accept(s.toString());
            }
        };
    }
}
