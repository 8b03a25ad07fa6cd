package app.batch

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base2.PermissionFragment
import app.injection.activity.ActivityModule
import app.batch.classes.BatchClassPresenter
import app.batch.classes.BatchClassView
import app.eldedex.BatchStudentPresenter
import app.eldedex.BatchStudentView
import app.studentlist.StudentListPresenter
import app.studentlist.StudentListView
import batchupdate.BatchUpdateMvpView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import batchupdate.BatchUpdatePresenter
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import io.reactivex.disposables.CompositeDisposable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BatchRoutes
import stubs.backend.StubBackend
import java.time.LocalDate

/** A tutor's batch management through the presenters that ActivityModule binds: edit and delete a batch, add a class, list
 * a batch's students and remove one, add and remove a co-owner. */
@RunWith(RobolectricTestRunner::class)
class BatchManagementTest {

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    class HostActivity : BaseHost()

    class Screen : PermissionFragment(), BatchView, BatchUpdateMvpView, BatchClassView, StudentListView, BatchStudentView,
        coowner.StudentBatchesViewModel {
        var message: String? = "none"
        var students: List<String>? = null
        var studentCount = -1
        var studentRemoved = false
        var coownerAdded: String? = null
        var coownersRefreshed = false
        var updated: BatchBaseModel? = null
        var classAdded = false
        var classUpdated = false
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
        override fun setupViews(view: View) {}
        override fun showErrorMessage(message: String?) { this.message = message }
        override fun onBatchUpdated(batch: BatchBaseModel) { updated = batch }
        override fun onClassAdded() { classAdded = true }
        override fun onFacultiesLoaded() {}
        override fun onSubjectsLoaded() {}
        override fun onLoadError() {}
        override fun onClassUpdated() { classUpdated = true }
        override fun showStudents(students: List<StudentBaseModel>) { this.students = students.map { it.name } }
        override fun setStudentsCount(count: Int) { studentCount = count }
        override fun onStudentRemoved() { studentRemoved = true }
        override fun onStudentStatusChanged() {}
        override fun onBatchesFetched(batches: ArrayList<BatchBaseModel>?) {}
        override fun onStudentsAdded() {}
        override fun showBatchProgress(batches: ArrayList<BatchProgressModel>) {}
        override fun showEmptyBatchProgress() {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun refreshList() {}
        override fun refreshCowners() { coownersRefreshed = true }
        override fun onCownerAdded(coowner: NameId) { coownerAdded = coowner.name }
        override fun getCountryCode() = "+91"
    }

    private fun signedIn(userId: Int, type: Int): Pair<HostActivity, Screen> {
        AppRun.signedIn(backend.signIn(userId), userId, type)
        val host = AppRun.launch(HostActivity::class.java)
        val screen = Screen().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        return host to screen
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The names of the signed-in user's batches, as the batch list asks for them. */
    private fun batchNames(host: HostActivity) = host.dataManager.listBatchDetails(host.dataManager.getAccessToken(), 30, 0, "", "batchName", null, 0)
        .blockingFirst().totalBatches.batchList!!.map { it.name }

    @Test
    fun theTutorRenamesABatch() {
        val (host, screen) = signedIn(1, StubBackend.TUTOR)
        val module = ActivityModule(host)
        val presenter = module.provideBatchUpdatePresenter(BatchUpdatePresenter(host.dataManager, module.provideCallbacks(), CompositeDisposable()))
        presenter.attachView(screen)

        presenter.updateBatch("B10MATH", BatchBaseModel().apply { name = "Class 10 Maths (A)"; batchCode = "B10MATH"; createdDate = "2026-11-01T00:00:00.000Z" })
        waitFor { screen.updated != null }

        assertEquals(listOf("Class 10 Maths (A)"), batchNames(host).filter { it?.startsWith("Class 10") == true })
    }

    @Test
    fun theTutorDeletesABatchAndAStudentCannot() {
        BatchRoutes.addBatch(backend, 203, "OLD9", "Class 9 (old)", 1)
        val (studentHost, studentScreen) = signedIn(2, StubBackend.STUDENT)
        val module = ActivityModule(studentHost)
        val asStudent = module.provideBatchPresenter(BatchPresenterImpl(studentHost.dataManager, module.provideCallbacks(), CompositeDisposable()))
        asStudent.attachView(studentScreen)
        asStudent.fetchBatch("OLD9")
        waitFor { studentScreen.message != "none" }
        assertEquals("Only the batch's tutor can delete it", studentScreen.message)

        val (host, screen) = signedIn(1, StubBackend.TUTOR)
        val presenter = ActivityModule(host).provideBatchPresenter(BatchPresenterImpl(host.dataManager, module.provideCallbacks(), CompositeDisposable()))
        presenter.attachView(screen)
        presenter.fetchBatch("OLD9")
        waitFor { screen.message != "none" }

        assertEquals(null, screen.message)
        assertEquals(false, batchNames(host).contains("Class 9 (old)"))
    }

    @Test
    fun theTutorAddsAOneTimeClassAndItIsAmongTheDaysClasses() {
        val (host, screen) = signedIn(1, StubBackend.TUTOR)
        val module = ActivityModule(host)
        val presenter = module.provideBatchClassPresenter(BatchClassPresenter(host.dataManager, module.provideCallbacks(), CompositeDisposable()))
        presenter.attachView(screen)
        val today = LocalDate.now().toString()

        presenter.addClass(null, 201, Timing().apply { isOneTimeClass = 1; className = "Revision"; date = today; start = "05:00 PM"; end = "06:00 PM"; day = 1 })
        waitFor { screen.classAdded }

        val classes = host.dataManager.getAttendanceTimings(host.dataManager.getAccessToken(), 201, today, "0", 50, 0, "").blockingFirst().data!!.timings!!
        assertEquals(listOf("Maths", "Revision"), classes.map { it.subjectName })
    }

    @Test
    fun theTutorChangesAWeeklyClassToAnotherSubjectAndTime() {
        val batch = BatchRoutes.addBatch(backend, 240, "ART7", "Class 7 Art", 1)
        val (host, screen) = signedIn(1, StubBackend.TUTOR)
        val module = ActivityModule(host)
        val presenter = module.provideBatchClassPresenter(BatchClassPresenter(host.dataManager, module.provideCallbacks(), CompositeDisposable()))
        presenter.attachView(screen)
        presenter.subject = NameId().apply { id = 1 }
        presenter.addClass(arrayListOf(DayV2().apply { dayNumber = 3; timingList = arrayListOf(Day().apply { dayStartTime = "09:00 AM"; dayEndTime = "10:00 AM" }) }), 240, null)
        waitFor { screen.classAdded }

        presenter.subject = NameId().apply { id = 4 }
        presenter.startTime = "02:00 PM"
        presenter.endTime = "03:00 PM"
        presenter.updateClass(1, 240, null, null, 0)
        waitFor { screen.classUpdated }

        assertEquals(listOf(listOf("English", 3, "02:00 PM", "03:00 PM")),
            (batch["classes"] as List<*>).map { (it as Map<*, *>).let { c -> listOf(c["subjectName"], c["day"], c["start"], c["end"]) } })
    }

    @Test
    fun theTutorSeesTheBatchsStudentsAndRemovesOne() {
        val (host, screen) = signedIn(1, StubBackend.TUTOR)
        val module = ActivityModule(host)
        val list = module.provideStudentListPresenter(StudentListPresenter(host.dataManager, module.provideCallbacks(), CompositeDisposable()))
        list.attachView(screen)
        list.fetchStudents("B10MATH", null)
        waitFor { screen.students != null }
        assertEquals(listOf("Ravi Student", "Kiran Student", "Neha Student"), screen.students)
        assertEquals(3, screen.studentCount)

        val batchStudents = module.provideBatchStudentPresenter(BatchStudentPresenter(host.dataManager, module.provideCallbacks(), CompositeDisposable()))
        batchStudents.attachView(screen)
        batchStudents.deleteStudentFromBatch(21, "B10MATH")
        waitFor { screen.studentRemoved }

        screen.students = null
        list.fetchStudents("B10MATH", null)
        waitFor { screen.students != null }
        assertEquals(listOf("Kiran Student", "Neha Student"), screen.students)
    }

    @Test
    fun theTutorAddsACoownerAndRemovesThem() {
        val (host, screen) = signedIn(1, StubBackend.TUTOR)
        val presenter = coowner.CoownerPresenter_Factory.newInstance<Screen>(host.dataManager, ActivityModule(host).provideCallbacks(), CompositeDisposable())
        presenter.attachView(screen)
        fun coowners() = host.dataManager.getBatchCoownerInfo(host.dataManager.getAccessToken(), "B10MATH", null).blockingFirst().data.list.map { it.name }

        presenter.addCowner("B10MATH", "Nisha Co", "9000000009", "")
        waitFor { screen.coownerAdded != null }
        assertEquals("Nisha Co", screen.coownerAdded)
        assertEquals(listOf("Nisha Co"), coowners())

        presenter.deleteCowner(201, 1)
        waitFor { screen.coownersRefreshed }
        assertEquals(emptyList<String>(), coowners())
    }
}
