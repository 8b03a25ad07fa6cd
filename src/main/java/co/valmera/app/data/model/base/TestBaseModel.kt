/*
 * Holds a batch test's schedule, type codes, result and SMS flags, selection, subject and chapter.
 * Four fields have non-null defaults: batchTestId, testDateType and subjectId start at -1 and
 * endTime at an empty string. They keep those defaults when the JSON omits them, and every other
 * field stays null in that case.
 */
package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One test of a batch. It travels between screens as a Parcelable (its JSON) and is copied with
 * clone() before a screen edits it.
 */
class TestBaseModel : Parcelable, Cloneable {
    @SerializedName("batchTestId")
    var batchTestId: Int = -1

    @SerializedName("testDateType")
    var testDateType: Int = -1

    @SerializedName("batchId")
    var batchId: Int? = null

    @SerializedName("batchCode")
    var batchCode: String? = null

    @SerializedName("testName")
    var testName: String? = null

    @SerializedName("testType")
    var testType: Int? = null

    @SerializedName("onlineTestType")
    var onlineTestType: Int? = null

    @SerializedName("cmsTestId")
    var cmsTestId: String? = null

    @SerializedName("startTime")
    var startTime: String? = null

    @SerializedName("endTime")
    var endTime: String = ""

    @SerializedName("resultTime")
    var resultTime: String? = null

    @SerializedName("numberOfAttempts")
    var numberOfAttempts: Int? = null

    /**
     * The Kotlin name differs from the JSON key isResultVisible. Gson maps by the annotation, so
     * renaming the property keeps the wire key; resultSMS below works the same way.
     */
    @SerializedName("isResultVisible")
    var resultCheck: Boolean? = null

    @SerializedName("sendSMS")
    var sendSMS: Boolean? = null

    @SerializedName("isResultViaSms")
    var resultSMS: Boolean? = null

    @SerializedName("isAllSelected")
    var isAllSelected: Boolean? = null

    @SerializedName("selectedIds")
    var selectedIds: List<Int>? = null

    @SerializedName("unselectedIds")
    var unselectedIds: List<Int>? = null

    /**
     * Object.clone copies each field as it is, so a clone shares the selectedIds and unselectedIds
     * lists with the original. Give a copy new lists instead of changing shared ones. The class
     * implements Cloneable, so super.clone does not throw here.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Gson leaves null fields out by default. For example, a test with testName null writes no
        // testName key, and reading it back leaves testName null.
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * lookups need.
     */
    companion object CREATOR : Parcelable.Creator<TestBaseModel> {
        override fun createFromParcel(source: Parcel): TestBaseModel =
            Gson().fromJson(source.readString(), TestBaseModel::class.java)

        override fun newArray(size: Int): Array<TestBaseModel?> = arrayOfNulls(size)
    }

    /**
     * Declared after the companion, yet written into and read from the parcel's JSON like every
     * other field.
     */
    @SerializedName("subjectId")
    var subjectId: Int = -1

    @SerializedName("chapterId")
    var chapterId: Int? = null

    @SerializedName("chapterName")
    var chapterName: String? = null
}
