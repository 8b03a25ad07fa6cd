package app.payment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base2.PermissionFragment
import app.base2.ViewModelFactory
import app.di.AppComponentFactory
import app.fee.FeeStructurePresenter
import app.fee.FeeStructureView
import app.inject.structure.RechargeViewModel
import category.CategoryPresenter
import category.CategoryView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.payments.structure.FeeStructureModel
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.ui.base.BaseHost
import app.base2.Status
import co.valmera.app.ui.common.splash.AppRun
import io.reactivex.disposables.CompositeDisposable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import payment.PaymentView
import stubs.backend.PaymentsRoutes
import stubs.backend.StubBackend
import zentelix.ui.ZenteLixViewModel

/**
 * The payments area's presenters and view models that no screen holds, as the activity graph provides them
 * (ActivityModule, the view-model map): fee structures, credit recharge, EMI schemes, video categories.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsGraphTest {

    class HostActivity : BaseHost()

    /** A screen of the presenters' views, noting what they are told. */
    class Screen : PermissionFragment(), FeeStructureView, PaymentView, CategoryView {
        val told = ArrayList<String>()
        var categories: List<CategoryResponseModel.CategoryResponse>? = null
        var subCategories: List<NameId>? = null
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
        override fun setupViews(view: View) {}
        override fun showStructures(response: FeeStructureModel) { told += "structures" }
        override fun showLoadError() { told += "load error" }
        override fun removeStructure(structureId: Int) { told += "removed $structureId" }
        override fun showSmsData(smsDetailsData: SmsDetailsModel.SmsDetailsData?) {}
        override fun showLiveData(liveStreamResponse: LiveStreamResponseModel) {}
        override fun showSmsRechargeSuccess() { told += "sms recharged" }
        override fun showLiveRechargeSuccess() { told += "live recharged" }
        override fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?) { this.categories = categories }
        override fun showSubCategories(list: ArrayList<NameId>) { subCategories = list }
        override fun showError(message: String?) { told += "error: $message" }
    }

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

    private val host by lazy {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        AppRun.launch(HostActivity::class.java)
    }
    private val component by lazy { host.mActivityComponent as AppComponentFactory.AppComponentImpl }
    private val screen by lazy { Screen().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() } }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theFeeStructuresAreListedAndOneDeletedIsGone() {
        val presenter = component.activityModule.provideFeeStructurePresenter(
            FeeStructurePresenter(component.dataManagerProvider.get(), component.schedulerProvider.get(), CompositeDisposable()))
        presenter.attachView(screen)

        presenter.loadStructures(-1)
        waitFor("the structures") { "structures" in screen.told }
        presenter.deleteStructure(601, -1)
        waitFor("the deletion") { "removed 601" in screen.told }
        assertEquals(listOf(602), PaymentsRoutes.structures(backend).map { it["id"] })
    }

    @Test
    fun aCreditRechargeWithoutAPaymentIsPaidWithTheWalletsCoinsWhileTheyLast() {
        val recharge = (host.vmFactory as ViewModelFactory).create(RechargeViewModel::class.java)
        recharge.rechargeCredits = 60
        recharge.rechargeByType("live")
        waitFor("the live recharge") { recharge.getLiveRechargeLiveDataView().value?.status == Status.SUCCESS }
        assertEquals(180, PaymentsRoutes.credits(backend)["live"])
        assertEquals(1380.0, PaymentsRoutes.coins(backend)[1])

        recharge.rechargeCredits = 700
        recharge.rechargeByType("live")
        waitFor("the refusal") { recharge.getLiveRechargeLiveDataView().value?.status == Status.ERROR }
        assertEquals("Not enough coins in the wallet", ShadowToast.getTextOfLatestToast())
        assertEquals(180, PaymentsRoutes.credits(backend)["live"])
    }

    @Test
    fun theEmiSchemesSpreadWhatTheStudentOwes() {
        val emi = (host.vmFactory as ViewModelFactory).create(ZenteLixViewModel::class.java)
        emi.fetchSchemes()
        waitFor("the tutor's schemes") { emi.getSchemes().value != null }
        assertEquals(0, emi.getSchemes().value!!.size)

        // the student owes the active instalment 802: 5000 and 18% tax
        AppRun.signedIn(backend.signIn(2), 2, StubBackend.STUDENT)
        emi.getSchemes().value = null
        emi.fetchSchemes()
        waitFor("the student's schemes") { emi.getSchemes().value != null }
        assertEquals(listOf(3 to 1966.67, 6 to 1042.33, 9 to 724.39), emi.getSchemes().value!!.map { it.months to it.monthlyAmount })
    }

    @Test
    fun aVideoSubCategoryIsAddedUnderItsCategory() {
        val presenter = component.activityModule.provideCategoryPresenter(
            CategoryPresenter(component.dataManagerProvider.get(), component.schedulerProvider.get(), CompositeDisposable()))
        presenter.attachView(screen)

        presenter.loadCategories(-1)
        waitFor("the categories") { screen.categories != null }
        assertEquals(listOf("Maths", "Science"), screen.categories!!.map { it.name })
        presenter.createSubCategory(11, "Algebra")
        waitFor("the sub-categories") { screen.subCategories != null }
        assertEquals(listOf("Algebra"), screen.subCategories!!.map { it.name })
    }

    @Test
    fun aSubCategoryWithoutANameIsRefusedWithTheServersMessage() {
        val presenter = component.activityModule.provideCategoryPresenter(
            CategoryPresenter(component.dataManagerProvider.get(), component.schedulerProvider.get(), CompositeDisposable()))
        presenter.attachView(screen)

        presenter.createSubCategory(12, " ")
        waitFor("the refusal") { screen.told.isNotEmpty() }
        assertEquals(listOf("error: Enter the sub-category's name"), screen.told)
    }
}
