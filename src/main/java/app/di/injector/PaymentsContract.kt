package app.di.injector

import app.base2.BaseView

/**
 * The Payments tab's presenter: loads a user's instalments, sends fee reminders, starts an EZ EMI
 * full-fee payment, and answers what the signed-in user may do there.
 */
interface PaymentsContract<V : PaymentsView> : BaseView<V> {
    fun loadPayments(userId: Int, tabCategory: Int)

    fun sendReminder(userFeeId: Int?, transactionId: Int?, senderId: Int)

    fun payFullFees(transactionId: Int?)

    fun isTutor(): Boolean

    fun getSenderId(): Int

    fun getDefaultTaxValue(): Double?

    fun hasFacultyAccess(): Boolean

    fun canAddRecords(): Boolean

    fun hasPaymentsAccess(): Boolean

    fun getPermissions(vararg permissions: String): Array<String>
}
