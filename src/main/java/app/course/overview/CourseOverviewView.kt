/*
 * Screen contract for the course overview. It renders an empty state, single courses and their
 * count, coupon cards, the course title and date range, upcoming live sessions, the
 * highest-discount coupon, dialogs, coupon details and the overview state.
 */
package app.course.overview

import app.base2.ScreenView
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel

interface CourseOverviewView : ScreenView {
    fun showEmptyCourses()

    fun showCourse(position: Int, course: CourseListModel.CourseList)

    fun setCourseCount(size: Int)

    /**
     * The two coupon methods differ only in their last argument: this one takes a list position,
     * and the next one takes a status-visibility flag.
     */
    fun showCoupons(showCoupon: Boolean, couponsModel: CourseCouponsModel, position: Int)

    fun showCouponsAndStatus(showCoupon: Boolean, couponsModel: CourseCouponsModel, showStatus: Boolean)

    fun showCourseTitle(title: String)

    fun showCourseRange(orderDate: String, renewDate: String)

    fun showUpcomingLives(showLive: Boolean, liveList: ArrayList<UpcomingLiveModel>)

    fun showMaxDiscountCoupon(couponModel: CourseMaxDiscountCouponModel)

    fun hideCouponCard()

    fun showDialogMessage(title: String, message: String)

    fun showCouponDetail(couponsModel: CourseCouponsModel)

    fun showOverviewState(model: GetOverviewModel.OverViewModel, overviewState: GetOverviewModel.States)
}
