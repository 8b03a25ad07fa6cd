/*
 * Drives the tests area's view models directly, with no screen, against a stub backend. Each test
 * signs a user in through TestsRun.host and takes a view model from the host's factory. It then
 * calls a fetch and polls the model's LiveData with TestsRun.waitFor until the Resource status
 * settles, because answers arrive asynchronously. In the last test the order matters: the tutor's
 * delete must succeed before the student's listing is fetched, since the student's result depends
 * on it.
 */
package app.test.list

import app.base2.Status
import app.calvivik.FreeTestViewModel
import app.test.TestsRun
import app.test.TestsRun.model
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** A batch's tests tab, and the shared tests list of tutor and student. */
@RunWith(RobolectricTestRunner::class)
class BatchTestsTest {
    /**
     * One stub server is started before the first test and stopped after the last, and it serves
     * every test in the class.
     */
    companion object {
        private val backend = StubBackend()

        /**
         * backend.start(0) returns the server's base URL, which is set as valmera.baseUrl before
         * any host is launched.
         */
        @BeforeClass @JvmStatic
        fun start() { System.setProperty("valmera.baseUrl", backend.start(0)) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    /**
     * Flattens the list for comparison: a date header becomes "date" plus its dateType, and a
     * content item becomes its test name. Any other item type fails the cast.
     */
    private fun names(items: List<TestListItem>) = items.map { if (it is DateHeaderItem) "date ${it.dateType}" else (it as TestListContentItem).data.testName }

    @Test
    fun aBatchsTestsComeUnderTheirDateHeadersAndATestGivesItsLink() {
        val vm = TestsRun.host(backend, 1).model(BatchDetailsTestsViewModel::class.java)
        vm.fetchRennoLix("B10MATH")
        TestsRun.waitFor("the tests") { vm.getRennoLixLiveData().value?.status == Status.SUCCESS }
        val data = vm.getRennoLixLiveData().value!!.data!!
        // Each group opens with its header: date type 1 comes before the algebra test, and date
        // type 2 before the geometry test.
        assertEquals(listOf("date 1", "Algebra unit test", "date 2", "Geometry class test"), names(data.testList))
        assertEquals(3, data.studentCount)

        // Index 1 is the first content item, the algebra test, and its link must end in
        // attempt/301.
        vm.fetchTestLink((data.testList[1] as TestListContentItem).data)
        TestsRun.waitFor("the link") { vm.getTestLinkLiveData().value?.status == Status.SUCCESS }
        assertEquals("https://tests.valmera.example/attempt/301", vm.getTestLinkLiveData().value!!.data!!.testLink?.url)
    }

    @Test
    fun anUnknownBatchEndsInAnErrorAndTheServersMessage() {
        val vm = TestsRun.host(backend, 1).model(BatchDetailsTestsViewModel::class.java)
        vm.fetchRennoLix("NOPE")
        TestsRun.waitFor("the error") { vm.getRennoLixLiveData().value?.status == Status.ERROR }
        // An error status alone does not pass: the server's message must also reach the user as a
        // toast.
        assertEquals("No such batch", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTutorDeletesASharedTestAndTheStudentNoLongerSeesIt() {
        val tutor = TestsRun.host(backend, 1).model(FreeTestViewModel::class.java)
        tutor.fetchTutorListing()
        TestsRun.waitFor("the tutor's list") { tutor.getTutorListing().value?.status == Status.SUCCESS }
        assertEquals(listOf("f1", "t2"), tutor.getTutorListing().value!!.data!!.testFolderList!!.map { it.id })
        // Pushes the search term "speed". Waiting until search loading reports true lets the next
        // fetch run with the term applied, which narrows the list from f1 and t2 to t2 alone.
        tutor.publisher.onNext("speed")
        TestsRun.waitFor("the search") { tutor.getSearchLoading().value == true }
        tutor.fetchTutorListing()
        TestsRun.waitFor("the found tests") { tutor.getTutorListing().value?.data?.testFolderList?.map { it.id } == listOf("t2") }
        tutor.deleteTest("t2")
        TestsRun.waitFor("the delete") { tutor.getDeleteTestResult().value?.status == Status.SUCCESS }

        val student = TestsRun.host(backend, 2).model(FreeTestViewModel::class.java)
        // The student lists by name, and with t2 deleted only folder f1 is left at the top level.
        student.sortOrder = "name"
        student.fetchStudentListing()
        TestsRun.waitFor("the student's list") { student.getStudentListing().value?.status == Status.SUCCESS }
        assertEquals(listOf("f1"), student.getStudentListing().value!!.data!!.testFolderList!!.map { it.id })
        // Setting folderId and fetching again lists the folder's contents, here the single test
        // t1.
        student.folderId = "f1"
        student.fetchStudentListing()
        TestsRun.waitFor("the folder") { student.getStudentListing().value?.data?.testFolderList?.map { it.id } == listOf("t1") }
        student.fetchSharedTestLink("t1")
        TestsRun.waitFor("the link") { student.getSharedTestLink().value?.status == Status.SUCCESS }
        assertEquals("https://tests.valmera.example/shared/t1", student.getSharedTestLink().value!!.data)
    }
}
