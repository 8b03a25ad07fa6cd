/*
 * Declares what the class screen needs from its presenter: the selectable subject and faculty
 * lists, the current picks and time range, and the calls that load choices, create or update a
 * class, and check the range.
 */
package app.batch.classes

import app.base2.BaseView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2

interface BatchClassPresenterContract<V : BatchClassView> : BaseView<V> {

    var subjectList: ArrayList<NameId>

    var facultyList: ArrayList<NameId>

    var subject: NameId?

    var faculty: NameId?

    var startTime: String

    var endTime: String

    fun fetchFaculties(sourceId: String?, sourceType: Int, batchOwnerName: String)

    fun addClass(dayList: ArrayList<DayV2>?, batchId: Int, timing: Timing?)

    fun updateClass(classId: Int, batchId: Int, className: String?, classDate: String?, isOneTimeClass: Int)

    fun fetchSubjects(courseId: Int)

    fun isTimeRangeValid(): Boolean

}
