/*
 * Holds a batch co-owner's five permission values as nullable Ints and parcels them by hand, with
 * one writeValue per field.
 */
package co.valmera.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BatchCoownerSettings() : Parcelable {
    @SerializedName("studyMaterialPermission")
    var studyMaterialPermission: Int? = null
    @SerializedName("attendancePermission")
    var attendancePermission: Int? = null
    @SerializedName("studentManagementPermission")
    var studentManagementPermission: Int? = null
    @SerializedName("homeworkManagementPermission")
    var homeworkManagementPermission: Int? = null

    /**
     * Reads in the exact order that writeToParcel writes, with batchEditPermission last.
     * Reordering only one side would shift each value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        studyMaterialPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        attendancePermission = parcel.readValue(Int::class.java.classLoader) as Int?
        studentManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        homeworkManagementPermission = parcel.readValue(Int::class.java.classLoader) as Int?
        batchEditPermission = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * writeValue tags each value with its type, so a null permission is read back as null, not as
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(studyMaterialPermission)
        parcel.writeValue(attendancePermission)
        parcel.writeValue(studentManagementPermission)
        parcel.writeValue(homeworkManagementPermission)
        parcel.writeValue(batchEditPermission)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion CREATOR exposes the static field that Parcelable lookups need.
     */
    companion object CREATOR : Parcelable.Creator<BatchCoownerSettings> {
        override fun createFromParcel(parcel: Parcel) = BatchCoownerSettings(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BatchCoownerSettings>(size)
    }

    /**
     * Declared after the companion but handled fifth on both parcel sides; Gson fills it from its
     * JSON key whatever its position.
     */
    @SerializedName("batchEditPermission")
    var batchEditPermission: Int? = null
}
