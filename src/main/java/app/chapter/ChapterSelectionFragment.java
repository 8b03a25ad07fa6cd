/*
 * Lets the user pick one chapter for a test model by hosting a child list fragment and reporting
 * the choice to the host Context. The arguments carry the test model, a chapter list and an
 * earlier selection. setupViews reads them, opens the child list and hooks the child's refresh
 * callback to the presenter, whose results come back through onChaptersChanged. onCreateView runs
 * initView, which injects and attaches the presenter before any load can start. On confirm, the
 * selection is written into a cloned test model and passed to the listener.
 */
package app.chapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.base.TestBaseModel;
import co.valmera.app.ui.base.Selectable;
import co.thanos.kftpn.R;

import app.databinding.FragmentChapterSelectionBinding;

import app.selection.DeviceInfo;

import java.util.ArrayList;

import javax.inject.Inject;

import app.base2.PermissionFragment;
import app.callback.SelectionCallback;

public class ChapterSelectionFragment extends PermissionFragment implements ChapterView {

    public static final String TAG = ChapterSelectionFragment.class.getSimpleName();

    private static final String PARAM_TEST = "param_test";
    private static final String PARAM_SELECTED_CHAPTER = "param_selected_chapter";
    private static final String PARAM_CHAPTER_LIST = "param_chapters_list";

    public FragmentChapterSelectionBinding binding;
    @Inject
    public ChapterMvpPresenter<ChapterView> presenter;
    public DeviceInfo chapterListFragment;
    public TestBaseModel testModel;
    public ArrayList<NameId> chapters;
    public Selectable selectedChapter;
    public ChapterSelectionListener listener;

    public static ChapterSelectionFragment newInstance(TestBaseModel testModel, ArrayList<NameId> chapters, Selectable selectedChapter) {
        ChapterSelectionFragment chapterSelectionFragment = new ChapterSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_TEST, testModel);
        args.putSerializable(PARAM_CHAPTER_LIST, chapters);
        // The selection is stored through a Serializable cast, so any non-null Selectable passed
        // in must also be Serializable, or this line throws ClassCastException.
        args.putSerializable(PARAM_SELECTED_CHAPTER, (java.io.Serializable) selectedChapter);
        chapterSelectionFragment.setArguments(args);
        return chapterSelectionFragment;
    }

    @Override
    public void showProgress() {
        binding.progressContainer.progressBar.setVisibility(View.VISIBLE);
        disableTouch2();
    }

    @Override
    public void hideProgress() {
        binding.progressContainer.progressBar.setVisibility(View.GONE);
        enableTouch();
    }

    @Override
    public void onChaptersChanged(ArrayList<NameId> chapters) {
        // The new list replaces the field and is reported to the listener before the child list is
        // refreshed with it.
        this.chapters = chapters;
        listener.onChaptersUpdated(this.chapters);
        refreshChapters();
    }

    public final void refreshChapters() {
        chapterListFragment.setItems(chapters);
        // An earlier selection is applied again after the items are replaced, but only if one
        // exists.
        if (selectedChapter != null)
            chapterListFragment.setSelectedItem(selectedChapter);
    }

    public final void initView(View view) {
        // Injection has to come before attachView, because presenter is null until it runs.
        buildComponent().inject(this);
        presenter.attachView(this);
        setParentView2((ViewGroup) view);
    }

    private void fetchChapters() {
        presenter.loadChapters(testModel.getSubjectId(), testModel.getBatchId());
    }

    public final void showChapterList() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        DeviceInfo existing = (DeviceInfo) getChildFragmentManager().findFragmentByTag(DeviceInfo.FRAGMENT_TAG);
        // A child already present under the tag is reused rather than stacking a second list. The
        // listener is set in both cases, so the reused child also calls back into this fragment.
        chapterListFragment = existing != null ? existing : DeviceInfo.newInstance(true, new ArrayList<>(), false, true);
        chapterListFragment.setListener(new SelectionCallback() {
            @Override
            public void onConfirm() {
                // Confirming with nothing selected only shows a message, and the listener is not
                // told.
                if (chapterListFragment.getSelectedItem() == null) {
                    showSnackbar(getString(R.string.text_select_chapterr));
                } else {
                    selectedChapter = chapterListFragment.getSelectedItem();
                    // The item id is parsed as an int, so an id that is not numeric throws
                    // NumberFormatException here.
                    testModel.setChapterId(Integer.parseInt(selectedChapter.getItemId()));
                    testModel.setChapterName(selectedChapter.getItemName());
                    listener.onChapterSelected(selectedChapter);
                    listener.onTestSelected(testModel);
                }
            }
        });
        // Only a newly created child is added and put on the back stack; commit still runs when a
        // child is reused.
        if (existing == null) {
            transaction.add(R.id.frame_layout, chapterListFragment, DeviceInfo.FRAGMENT_TAG).addToBackStack(DeviceInfo.FRAGMENT_TAG);
        }
        transaction.commit();
    }

    @Override
    public void setupViews(View view) {
        TestBaseModel argumentModel = getArguments().getParcelable(PARAM_TEST);
        try {
            // The model is cloned, so the chapter fields set on confirm change the copy and not
            // the object from the arguments. If cloning fails, the error is only printed and
            // testModel is not assigned.
            testModel = (TestBaseModel) argumentModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        chapters = (ArrayList<NameId>) getArguments().getSerializable(PARAM_CHAPTER_LIST);
        selectedChapter = (Selectable) getArguments().getSerializable(PARAM_SELECTED_CHAPTER);
        // showChapterList has to run first, because it is what assigns chapterListFragment.
        showChapterList();
        chapterListFragment.setRefreshCallback(this::fetchChapters);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Context must implement ChapterSelectionListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof ChapterSelectionListener) {
            listener = (ChapterSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChapterSelectionBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // presenter is still null if onCreateView never ran, so it is detached only after
        // injection has happened.
        if(presenter != null){
            presenter.detachView();
        }
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface ChapterSelectionListener {
        void onTestSelected(TestBaseModel testBaseModel);

        void onChaptersUpdated(ArrayList<NameId> chapters);

        void onChapterSelected(Selectable selectedChapter);
    }
}
