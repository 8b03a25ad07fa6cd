/*
 * Checks three ViewModels taken from the host's ViewModel factory against the stub backend. Each
 * test signs in user 1 as a tutor on its first use of host. It then calls a ViewModel and reads
 * the Resource that lands in one of its LiveData fields. The settled helper idles the main looper
 * until that LiveData holds a value that is not loading. When an earlier settled value is still
 * there, the helper also waits until that value is replaced.
 */
package app.faculty

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.inject.setup.CustomerFeedbackViewModel
import callbackrequest.CallbackRequestViewModel
import co.valmera.app.data.model.contact.ContactModel
import co.valmera.app.data.model.videostore.overview.faculty.UpdateFacultyModel
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** The people and home ViewModels that no screen holds, from the ViewModel map of the DI graph, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class PeopleViewModelsTest {

    /**
     * Empty BaseHost subclass that only provides the ViewModelStoreOwner and vmFactory.
     */
    class HostActivity : BaseHost()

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

    /**
     * Runs once per test instance: it signs in, then launches.
     */
    private val host by lazy {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        AppRun.launch(HostActivity::class.java)
    }

    /**
     * ViewModelProvider keeps one instance per class in the host's store, so repeated calls within
     * a test return the same ViewModel.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> viewModel(): T = ViewModelProvider(host, host.vmFactory)[T::class.java]

    /** The next value of [data] that is no longer loading. */
    private fun <T> settled(data: LiveData<Resource<T>>, after: Resource<T>? = null): Resource<T> {
        val end = System.currentTimeMillis() + 20_000
        // after is compared by identity. When the LiveData still holds the result of an earlier
        // call, passing that result makes the loop wait for a new object, as the refetch below
        // does with before. Times out after 20 seconds.
        while (data.value == null || data.value === after || data.value!!.status == Status.LOADING) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return data.value!!
    }

    @Test
    fun aCoursesCoOwnersAreAddedListedAndRemoved() {
        val vm = viewModel<FacultyStoreViewModel>()
        // The name with brackets and the formatted mobile are expected back as "Nina Maths" and
        // the digits alone, 919876543210.
        vm.addFaculties(501, arrayListOf(ContactModel().apply { name = "Nina (Maths)"; mobile = "+91 98765-43210" }))
        assertEquals(Status.SUCCESS, settled(vm.getFacultyAddedLiveData()).status)
        vm.fetchAllFaculties(true, 501)
        val listed = settled(vm.getAllFacultiesLiveData()).data!!.second.facultiesModel!!.facultiesInfoList!!
        assertEquals(listOf("Nina Maths" to "919876543210"), listed.map { it.name to it.mobile })

        // Saved before the update so that the refetch's settled waits for a new listing rather
        // than returning this one.
        val before = vm.getAllFacultiesLiveData().value
        // Marking 901 inactive is expected to leave course 501 with no listed co-owners.
        vm.updateFaculties(501, arrayListOf(UpdateFacultyModel().apply { id = 901; active = false }))
        settled(vm.getUpdateLiveData())
        vm.fetchAllFaculties(true, 501)
        assertTrue(settled(vm.getAllFacultiesLiveData(), before).data!!.second.facultiesModel!!.facultiesInfoList!!.isEmpty())
    }

    @Test
    fun aCallbackIsRequestedForAPhoneNumberAndNotWithoutOne() {
        val vm = viewModel<CallbackRequestViewModel>()
        // With no phoneNo set, the request is expected to settle as ERROR.
        vm.requestCallback()
        assertEquals(Status.ERROR, settled(vm.callbackRequestLiveData).status)

        vm.phoneNo = "9000000001"
        vm.requestCallback()
        val done = settled(vm.callbackRequestLiveData)
        assertEquals("9000000001" to "requested", done.data!!.phoneNo to done.data!!.status)
    }

    @Test
    fun theFeedbackQuestionIsAnsweredOnceWithThePickedOption() {
        val vm = viewModel<CustomerFeedbackViewModel>()
        vm.fetchCustomerFeedback()
        val options = settled(vm.feedbackLiveData).data!!.customerFeedbackModel!!.options!!
        assertEquals(listOf("Great", "Fine", "Not good"), options.map { it.text })

        // rootQuestionId is set before the answer is built. options[1] is "Fine".
        vm.rootQuestionId = 71
        vm.buildAnswerJson(71, hashSetOf(options[1]))
        vm.submitFeedback()
        assertEquals(Status.SUCCESS, settled(vm.responseLiveData).status)
        // Kept so that the second fetch waits for its own result, which should be ERROR now that
        // the question has been answered.
        val before = vm.feedbackLiveData.value
        vm.fetchCustomerFeedback()
        assertEquals(Status.ERROR, settled(vm.feedbackLiveData, before).status)
    }
}
