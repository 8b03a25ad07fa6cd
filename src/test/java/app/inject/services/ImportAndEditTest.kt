/*
 * Drives the test-folder view models against a stub backend. The backend is started once for the
 * class, and its address is put into a system property before any test runs. The first test
 * fetches the shareable tests and binds them through a throwaway RecyclerView adapter, so that
 * clicking a row's select button reports that row's position. It then moves the picked test into
 * folder f1 and refetches that folder. The second test edits the attempts of an existing test,
 * then edits an unknown id and expects the server's message as a toast.
 */
package app.inject.services

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.Status
import app.test.TestsRun
import app.test.TestsRun.model
import co.valmera.app.data.model.freeresources.TestFolderListItem
import databinding.ItemTestFolderBinding
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** Importing a shared test into a folder (TestFolderViewModel, TestFolderViewHolder), and editing a test (TestEditViewModel). */
@RunWith(RobolectricTestRunner::class)
class ImportAndEditTest {
    companion object {
        /**
         * Both tests use this one backend, so any state a test leaves on it is seen by the test
         * that runs after it.
         */
        private val backend = StubBackend()

        @BeforeClass @JvmStatic
        fun start() { System.setProperty("valmera.baseUrl", backend.start(0)) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    @Test
    fun aTestPickedFromTheShareableListIsMovedIntoTheFolder() {
        val host = TestsRun.host(backend, 1)
        val folder = host.model(TestFolderViewModel::class.java)
        folder.fetchTests(true)
        // fetchTests answers asynchronously. The wait polls until the LiveData reports SUCCESS,
        // and only after that are value and data read with !!.
        TestsRun.waitFor("the shareable tests") { folder.getTestsLiveData().value?.status == Status.SUCCESS }
        val tests = folder.getTestsLiveData().value!!.data!!
        assertEquals(listOf("Speed quiz"), tests.map { it.name })

        var picked = -1
        // The adapter binds each row with its position, and the holder's callback writes that
        // position into picked. picked therefore stays -1 unless a row is clicked.
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        list.adapter = object : RecyclerView.Adapter<TestFolderViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                TestFolderViewHolder(ItemTestFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) { picked = it }
            override fun onBindViewHolder(holder: TestFolderViewHolder, position: Int) = holder.bind(tests[position], position)
            override fun getItemCount() = tests.size
        }
        host.setContentView(list)
        // Layout runs asynchronously, so getChildAt(0) below would return null until the single
        // row has been laid out.
        TestsRun.waitFor("the rows") { list.childCount == 1 }
        ItemTestFolderBinding.bind(list.getChildAt(0)).rbSelect.performClick()
        assertEquals(0, picked)

        val edit = host.model(TestEditViewModel::class.java)
        // The parent folder id is set before saveFolder, so the picked test is moved into f1.
        edit.setParentFolderId("f1")
        edit.saveFolder(tests[picked])
        TestsRun.waitFor("the move") { edit.getSaveResult().value?.status == Status.SUCCESS }
        folder.setFolderId("f1")
        folder.fetchTests(true)
        // After the move the folder holds t1 and t2. The list equality is order-sensitive, so the
        // ids must come back in that order.
        TestsRun.waitFor("the folder") { folder.getTestsLiveData().value?.data?.map { it.id } == listOf("t1", "t2") }
    }

    @Test
    fun aTestsAttemptsAreEditedAndAnEditOfAMissingTestShowsTheServersMessage() {
        val edit = TestsRun.host(backend, 1).model(TestEditViewModel::class.java)
        // typeOfTest is set alongside id and type so the edit request carries the test's kind
        // together with the attempts text set below.
        val test = TestFolderListItem().apply { id = "t1"; type = "test"; typeOfTest = 1 }
        edit.setParentFolderId("f1")
        edit.setAttemptsText("3")
        edit.editFolder(test)
        TestsRun.waitFor("the edit") { edit.getEditResult().value?.status == Status.SUCCESS }

        // The unknown id gone makes the backend reject the edit, and the result turns to ERROR.
        edit.editFolder(TestFolderListItem().apply { id = "gone"; type = "test" })
        TestsRun.waitFor("the error") { edit.getEditResult().value?.status == Status.ERROR }
        // The toast text is the server's own message, not a fixed client string.
        assertEquals("No such test", ShadowToast.getTextOfLatestToast())
    }
}
