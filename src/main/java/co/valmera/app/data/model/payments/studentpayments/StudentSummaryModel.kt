/*
 * A class with no members, so its instances hold no state.
 */
package co.valmera.app.data.model.payments.studentpayments

class StudentSummaryModel
