/*
 * A screen that shows QuasaLixFragment full-size for the course id and name passed in its intent.
 * It also acts as the fragment's listener, supplying the user id and the opened content.
 */
package app.quasalix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.util.AppLogger
import co.valmera.app.ui.base.BaseHost

/** Host of QuasaLixFragment: the content updates of the course in its extras. */
class CourseUpdatesActivity : BaseHost(), QuasaLixFragment.FragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(PARAM_COURSE_NAME)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        // This runs only on first creation. After recreation the fragment manager restores the
        // existing fragment, so no fresh one is built and the restored one keeps its state.
        if (savedInstanceState == null) {
            // A missing course id extra arrives as -1. The name is the title just set, or empty
            // when the extra was absent.
            supportFragmentManager.beginTransaction().replace(CONTAINER,
                QuasaLixFragment.newInstance(intent.getIntExtra(PARAM_COURSE_ID, -1), title?.toString() ?: ""), TAG).commit()
        }
    }

    override fun getCurrentUserId(): Long = dataManager.getUserId().toLong()

    override fun saveContentProgress(contId: Int, userId: Long, courseId: Int, contentName: String) {
        // Only writes a debug log line; nothing else is recorded.
        AppLogger.d("CourseUpdates", "opened $contentName ($contId) of course $courseId by user $userId")
    }

    companion object {
        const val TAG = "QuasaLixFragment"
        const val PARAM_COURSE_ID = "course_id"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"
        private const val CONTAINER = 0x5e51

        fun newIntent(context: Context, courseId: Int, courseName: String): Intent =
            Intent(context, CourseUpdatesActivity::class.java).putExtra(PARAM_COURSE_ID, courseId).putExtra(PARAM_COURSE_NAME, courseName)
    }
}
