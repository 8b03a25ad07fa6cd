package app.course.overview

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost

/** A course's overview (COURSE_DETAILS: the course id in paramOne, its name in paramTwo): hosts OnlineOverviewFragment. */
class CourseOverviewActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content,
                OnlineOverviewFragment().apply { arguments = intent.extras }).commit()
        }
    }
}
