/*
 * Picks a chapter for one test. newIntent packs the test and the chapter list into extras, and
 * onCreate hands them to ChapterSelectionFragment under its TAG. When the fragment reports a test,
 * the activity returns it with RESULT_OK and finishes. Chapter updates and picks from the fragment
 * are ignored here.
 */
package app.chapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.base.Selectable

/**
 * Host of ChapterSelectionFragment: picks a chapter for the test in its extras and returns the
 * test, chapter set, as its result.
 */
class ChapterSelectionActivity : BaseHost(), ChapterSelectionFragment.ChapterSelectionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation; after re-creation the fragment manager restores the
        // fragment.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val chapters = intent.getSerializableExtra(PARAM_CHAPTERS) as? ArrayList<NameId> ?: ArrayList()
            supportFragmentManager.beginTransaction().replace(android.R.id.content,
                ChapterSelectionFragment.newInstance(intent.getParcelableExtra(PARAM_TEST), chapters, null),
                ChapterSelectionFragment.TAG).commit()
        }
    }

    override fun onTestSelected(testBaseModel: TestBaseModel) {
        // The test goes back under PARAM_TEST, the same key newIntent uses for the input.
        setResult(Activity.RESULT_OK, Intent().putExtra(PARAM_TEST, testBaseModel))
        finish()
    }

    override fun onChaptersUpdated(chapters: ArrayList<NameId>) {}

    override fun onChapterSelected(selectedChapter: Selectable) {}

    companion object {
        const val PARAM_TEST = "param_test"
        const val PARAM_CHAPTERS = "param_chapters_list"

        fun newIntent(context: Context, test: TestBaseModel, chapters: ArrayList<NameId>): Intent =
            Intent(context, ChapterSelectionActivity::class.java).putExtra(PARAM_TEST, test).putExtra(PARAM_CHAPTERS, chapters)
    }
}
