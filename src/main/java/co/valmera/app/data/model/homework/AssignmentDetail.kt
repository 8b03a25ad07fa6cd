/*
 * Holds the editable fields of a homework and moves them between screens as one JSON string.
 * writeToParcel serialises the whole object with Gson, and CREATOR rebuilds it with Gson from that
 * same string. Any field Gson can write and read therefore survives the trip without any parcel
 * code per field.
 */
package co.valmera.app.data.model.homework

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A homework as the tutor creates or edits it; -1 marks a date or flag that was never set. Parcelled as its JSON. */
class AssignmentDetail() : Parcelable {
    @SerializedName("id") var id: Int = -1
    @SerializedName("topic") var topic: String? = null
    @SerializedName("notes") var notes: String? = null
    @SerializedName("submissionDate") var submissionDate: Long = -1L
    @SerializedName("startDate") var startDate: Long = -1L
    @SerializedName("sendSms") var sendSms: Int = -1
    @SerializedName("notifyAfterDeadline") var notifyAfterDeadline: Int = -1
    @SerializedName("lateSubmission") var lateSubmission: Int = -1
    @SerializedName("selectedStudents") var selectedStudents: ArrayList<Int>? = null
    @SerializedName("unselectedStudents") var unselectedStudents: ArrayList<Int>? = null
    /**
     * allSelected is a nullable Int, unlike the flags above that use -1. The two student lists
     * hold Int values.
     */
    @SerializedName("allSelected") var allSelected: Int? = null
    /**
     * This count defaults to 0, not -1, so a missing value reads as an empty batch.
     */
    @SerializedName("totalStudentsInBatch") var totalStudentsInBatch: Int = 0
    @SerializedName("attachments") var attachments: ArrayList<Attachment>? = null

    /**
     * Writes exactly one string, so createFromParcel must read exactly one string back. New fields
     * need no change to the parcel code.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AssignmentDetail> {
        /**
         * Gson builds the object through the no-arg constructor. Fields that were null when
         * written are omitted by Gson, so they come back with their defaults of -1, 0 or null.
         */
        override fun createFromParcel(source: Parcel): AssignmentDetail = Gson().fromJson(source.readString(), AssignmentDetail::class.java)

        /**
         * Required by the Parcelable contract for arrays; every entry of the new array starts
         * null.
         */
        override fun newArray(size: Int) = arrayOfNulls<AssignmentDetail>(size)
    }
}
