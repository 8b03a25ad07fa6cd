/*
 * Declares coupon lookup, amount validation and the two date-time checks that a coupon presenter
 * performs for its view.
 */
package coupon

import app.base2.BaseView
import java.util.Calendar

interface CouponContract<V : CouponView> : BaseView<V> {

    fun applyCoupon(code: String)

    fun validateAmount(amount: Int)

    fun isBeforeStart(dateCalendar: Calendar, startCalendar: Calendar, hour: Int, minutes: Int): Boolean

    fun isBeforeNow(dateCalendar: Calendar, hour: Int, minutes: Int): Boolean
}
