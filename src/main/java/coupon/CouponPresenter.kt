/*
 * Looks up a coupon by code and validates a percentage amount, then reports to a CouponView. Each
 * request body is a JSON object holding a query string and a variables object, built by a private
 * helper. Both network calls run on the io scheduler, deliver on the ui scheduler and join the
 * shared CompositeDisposable. The two calendar checks are local computations that combine a picked
 * date with a picked hour and minute.
 */
package coupon

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import co.thanos.kftpn.R
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import java.util.Calendar
import javax.inject.Inject

class CouponPresenter<V : CouponView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponContract<V> {

    /**
     * The $token and $code placeholders are filled from the variables object built in
     * buildCouponRequest.
     */
    private var couponQuery: String =
        "query (\$token: String!, \$code: String!) {\n" + "  withAuth(token: \$token) {\n" + "    user {\n" + "      coupon(code:\$code){\n" + "       id\n" + "       name\n" + "       code\n" + "       startDateTime\n" + "       endDateTime\n" + "       amount\n" + "       maxAmount\n" + "       couponType\n" + "       discountType\n" + "       creditMode\n" + "       isActive\n" + "       isLifetime\n" + "       isExpired\n" + "       isVisible\n" + "       totalLimit\n" + "       userLimit\n" + "       minimumCartValueAllowed\n" + "       isApplicableToAllCourses\n" + "      }\n" + "    }\n" + "  }\n" + "}\n" + "mapper<safejs-\n" + "data = data.withAuth.user ? data.withAuth.user : null ;\n" + "-js>"

    /**
     * The discount type is fixed to PERCENTAGE inside the query text, so only the amount varies.
     */
    private var amountQuery: String =
        "query(\$amount: Int!) {\n" + "  validator {\n" + "    couponAmount(amount:\$amount, discountType: PERCENTAGE)\n" + "  }\n" + "}\n"

    private fun buildCouponRequest(code: String): JsonObject {
        return JsonObject().apply {
            addProperty("query", couponQuery)
            add("variables", JsonObject().apply {
                // The token variable is filled from getAccessToken.
                addProperty("token", dataManager.getAccessToken())
                addProperty("code", code)
            })
        }
    }

    private fun buildAmountRequest(amount: Int): JsonObject {
        return JsonObject().apply {
            addProperty("query", amountQuery)
            add("variables", JsonObject().apply {
                addProperty("amount", amount)
            })
        }
    }

    override fun validateAmount(amount: Int) {
        compositeDisposable.add(
            dataManager.fetchCouponModel(buildAmountRequest(amount))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // When the response carries errors, only the first message is shown. Otherwise
                    // the validator's couponAmount, which may be null, goes to the view.
                    it?.errors?.let { errors ->
                        view?.showSnackbar(errors[0].message)
                    } ?: view.showCouponAmount(it?.data?.validator?.couponAmount)
                }, {
                    view?.onStatusChanged(R.string.something_went_wrong)
                })
        )
    }

    /**
     * Returns true when the picked time is on or before the start. Only the year, month and day
     * are taken from dateCalendar. For example, day 5 at 10:00 gives true against a start of day 5
     * at 10:00:00.000, and false against 09:59:00.000.
     */
    override fun isBeforeStart(dateCalendar: Calendar, startCalendar: Calendar, hour: Int, minutes: Int): Boolean {
        // Seconds and milliseconds are cleared, so results do not depend on the current time.
        val inputCalendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
            set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minutes)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Equality is compared in milliseconds.
        return (inputCalendar.time.before(startCalendar.time) || inputCalendar.timeInMillis == startCalendar.timeInMillis)
    }

    /**
     * Returns true when the picked date, hour and minute fall before the current moment. Seconds
     * and milliseconds are not cleared here, so they come from the instant todayCalendar was
     * created.
     */
    override fun isBeforeNow(dateCalendar: Calendar, hour: Int, minutes: Int): Boolean {
        val todayCalendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
            set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minutes)
        }

        val minTime = Calendar.getInstance()
        return (todayCalendar.time.before(minTime.time))
    }

    override fun applyCoupon(code: String) {
        compositeDisposable.add(
            dataManager.fetchCouponSummary(buildCouponRequest(code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A toast shows the first error's message. If there are no errors, or that
                    // message is null, the whole response goes to showCouponDetails.
                    it?.errors?.get(0)?.message?.let { message ->
                        view?.showToast(message)
                    } ?: view.showCouponDetails(it)
                }, {
                    // Any failure of the request stream shows a generic string resource.
                    view?.onStatusChanged(R.string.something_went_wrong)
                })
        )
    }
}
