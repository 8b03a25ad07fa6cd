package app.course.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.PermissionFragment
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.thanos.kftpn.R
import co.thanos.kftpn.databinding.FragmentOnlineOverviewBinding
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import coupon.CouponContract
import coupon.CouponView
import rc.UpcomingLivePagerAdapter
import javax.inject.Inject

/**
 * The course overview (deeplink COURSE_DETAILS: the course id in paramOne, its name in paramTwo): the course's
 * title and range, its upcoming live classes in a carousel, and its coupons with the max-discount one and the
 * coupon code field, whose APPLY checks the code typed (CouponPresenter).
 */
class OnlineOverviewFragment : PermissionFragment(), CourseOverviewView, CouponsAdapter.CouponSelectionListener,
    UpcomingLivePagerAdapter.UpcomingLiveListener, CouponView {

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    @Inject
    lateinit var couponPresenter: CouponContract<CouponView>
    private var checkedCoupon: CouponBaseModel.Coupon? = null

    private lateinit var binding: FragmentOnlineOverviewBinding
    private lateinit var couponsAdapter: CouponsAdapter
    private lateinit var livesAdapter: UpcomingLivePagerAdapter
    private var courseId = 0
    private var codeWatcher: CouponCodeWatcher? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOnlineOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews(view: View) {
        buildComponent()?.inject(this)
        presenter.attachView(this)
        couponPresenter.attachView(this)
        setParentView2(view as ViewGroup)
        courseId = arguments?.getString(DeeplinkNavigator.PARAM_ONE)?.toIntOrNull() ?: 0
        arguments?.getString(DeeplinkNavigator.PARAM_TWO)?.let { showCourseTitle(it) }
        couponsAdapter = CouponsAdapter(requireContext(), ArrayList(), this)
        binding.rvCoupons.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvCoupons.adapter = couponsAdapter
        livesAdapter = UpcomingLivePagerAdapter(requireContext(), this, presenter.getDataManager()?.getCurrentUserType(), false,
            viewLifecycleOwner.lifecycleScope)
        binding.vpUpcomingLives.adapter = livesAdapter
        binding.tvApplyCoupon.setOnClickListener { couponPresenter.applyCoupon(binding.etCouponCode.text.toString().trim()) }
        presenter.getOnlineBatchOverview(courseId, false)
    }

    override fun onDestroyView() {
        presenter.detachView()
        couponPresenter.detachView()
        super.onDestroyView()
    }

    /** Loads the overview again, with the Zoom tokens it is asked with (ZoomCardDelayCoroutine). */
    fun refreshZoomCard() = presenter.getOnlineBatchOverview(courseId, true)

    override fun showOverviewState(model: GetOverviewModel.OverViewModel, overviewState: GetOverviewModel.States) {
        model.title?.let { showCourseTitle(it) }
        if (model.orderDate != null && model.renewDate != null) showCourseRange(model.orderDate!!, model.renewDate!!)
    }

    override fun showCourseTitle(title: String) {
        binding.tvCourseTitle.text = title
        activity?.title = title
    }

    override fun showCourseRange(orderDate: String, renewDate: String) {
        binding.tvCourseRange.text = getString(R.string.course_range, orderDate, renewDate)
        ViewUtils.show(binding.tvCourseRange)
    }

    override fun showUpcomingLives(showLive: Boolean, liveList: ArrayList<UpcomingLiveModel>) {
        binding.llUpcomingLives.visibility = ViewUtils.toVisibility(showLive)
        livesAdapter.updateList(true, liveList.size < CourseOverviewPresenterImpl.LIVE_PAGE, liveList)
    }

    /** Lists the coupons with the one at [position] selected, its code in the code field. */
    override fun showCoupons(showCoupon: Boolean, couponsModel: CourseCouponsModel, position: Int) {
        if (!showCoupon) return hideCouponCard()
        ViewUtils.show(binding.llCoupons)
        couponsAdapter.setCoupons(couponsModel.data?.coupons)
        couponsAdapter.setSelectedPosition(position)
        val code = couponsModel.data?.coupons?.getOrNull(position)?.coupon?.code ?: ""
        codeWatcher?.let { binding.etCouponCode.removeTextChangedListener(it) }
        codeWatcher = CouponCodeWatcher(code, binding.tvApplyCoupon, couponsModel, this).also { binding.etCouponCode.addTextChangedListener(it) }
        binding.etCouponCode.setText(code)
    }

    override fun showCouponsAndStatus(showCoupon: Boolean, couponsModel: CourseCouponsModel, showStatus: Boolean) =
        showCoupons(showCoupon, couponsModel, 0)

    override fun showCouponDetail(couponsModel: CourseCouponsModel) =
        showCoupons(!couponsModel.data?.coupons.isNullOrEmpty(), couponsModel, 0)

    override fun showMaxDiscountCoupon(couponModel: CourseMaxDiscountCouponModel) {
        binding.tvMaxDiscountCoupon.text = getString(R.string.max_discount_coupon, couponModel.data?.coupon?.code, couponModel.data?.coupon?.label)
        ViewUtils.show(binding.tvMaxDiscountCoupon)
    }

    override fun hideCouponCard() = ViewUtils.hide(binding.llCoupons)

    override fun onCouponSelected(coupon: CouponsModel) = binding.etCouponCode.setText(coupon.coupon?.code)

    /** A code the server knows: its discount amount is checked next (showCouponAmount). */
    override fun showCouponDetails(any: CouponBaseModel?) {
        checkedCoupon = any?.data?.coupon ?: return
        couponPresenter.validateAmount(checkedCoupon?.amount ?: 0)
    }

    /** Shows the checked code applied with its discount, or that its amount is not valid. */
    override fun showCouponAmount(status: Boolean?) {
        val coupon = checkedCoupon ?: return
        if (status != true) return showToast(getString(R.string.coupon_amount_invalid, coupon.code))
        binding.tvApplyCoupon.text = getString(R.string.applied_caps)
        binding.tvCouponStatus.text = getString(R.string.coupon_applied, coupon.code, coupon.name, coupon.amount)
        ViewUtils.show(binding.tvCouponStatus)
    }

    override fun showDialogMessage(title: String, message: String) {
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Opens the live class that the card's call to action names. */
    override fun onJoinRequested(model: UpcomingLiveModel, position: Int) {
        model.liveCard?.cta?.deeplink?.let { DeeplinkNavigator.navigate(requireContext(), it) }
    }

    /** Opens the live class's session (its call to action's session id) for editing, as the batch overview's card does. */
    override fun onEditRequested(model: UpcomingLiveModel, position: Int) {
        val deeplink = model.liveCard?.cta?.deeplink
        val dataManager = presenter.getDataManager() ?: return
        startActivity(AgoraRenleRelActivity.createSessionIntent(requireContext(), deeplink?.paramOne?.toIntOrNull(), deeplink?.paramList,
            ViewUtils.resolveRole(dataManager.userRole)))
    }

    /** The card's menu: editing the live class, when its menu allows it. */
    override fun onMenuRequested(model: UpcomingLiveModel, position: Int) {
        if (!ViewUtils.isTrue(model.upcomingDotMenu?.canEdit)) return showToast(getString(R.string.live_class_no_edit_permission))
        AlertDialog.Builder(requireContext()).setItems(arrayOf(getString(R.string.edit_live_class))) { _, _ -> onEditRequested(model, position) }.show()
    }

    /**
     * The overview lists no courses of its own: no line calls these (setCourseCount only from the presenter's
     * removeFromList, which nothing calls); the overview's content list is in no file (README: ResourceCallbackRef).
     */
    override fun showEmptyCourses() {}

    override fun showCourse(position: Int, course: CourseListModel.CourseList) {}

    override fun setCourseCount(size: Int) {}
}
