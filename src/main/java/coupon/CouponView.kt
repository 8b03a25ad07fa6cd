/*
 * Receives a coupon lookup result or the amount validation flag; either may be null.
 */
package coupon

import app.base2.ScreenView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponView : ScreenView {

    fun showCouponDetails(any: CouponBaseModel?)

    fun showCouponAmount(status: Boolean?)
}
