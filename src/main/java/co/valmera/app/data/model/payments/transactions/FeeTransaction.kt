/*
 * Holds one fee instalment as Gson reads it from JSON, with its student, paid, active and tax
 * fields, amounts and dates. Parceling does not write the fields one by one. writeToParcel turns
 * the whole object into one string with Gson().toJson, and CREATOR parses that string back with
 * Gson().fromJson. Any field Gson maps therefore survives the trip without changes to the parcel
 * code.
 */
package co.valmera.app.data.model.payments.transactions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** One instalment of a fee record; it travels between screens as its JSON. */
class FeeTransaction : Parcelable {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("userFeeId")
    var userFeeId: Int? = null
    @SerializedName("transactionName")
    var transactionName: String? = null
    @SerializedName("instalmentNumber")
    var instalmentNumber: Int? = null
    /**
     * Starts as an empty Student, so it stays non-null when the JSON has no "student" key.
     */
    @SerializedName("student")
    var student: Student = Student()
    @SerializedName("isPaid")
    var isPaid: Int? = null
    @SerializedName("isActive")
    var isActive: Int? = null
    @SerializedName("ezEMIActive")
    var ezEMIActive: Int? = null
    @SerializedName("paymentMode")
    var paymentMode: String? = null
    @SerializedName("discountedAmount")
    var discountedAmount: Double? = null
    @SerializedName("taxType")
    var taxType: Int? = null
    @SerializedName("taxValue")
    var taxValue: Double? = null
    @SerializedName("dueDate")
    var dueDate: String? = null
    @SerializedName("receiptDate")
    var receiptDate: String? = null
    @SerializedName("receiptUrl")
    var receiptUrl: String? = null
    @SerializedName("remarks")
    var remarks: String? = null

    class Student {
        @SerializedName("name")
        var name: String? = null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeeTransaction> {
        /**
         * Reads the one string that writeToParcel wrote. Gson builds a new FeeTransaction from it,
         * so the receiver gets a separate object with equal values.
         */
        override fun createFromParcel(parcel: Parcel): FeeTransaction = Gson().fromJson(parcel.readString(), FeeTransaction::class.java)
        override fun newArray(size: Int) = arrayOfNulls<FeeTransaction>(size)
    }
}
