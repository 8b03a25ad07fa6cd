/*
 * A batch as a student's profile shows it. It holds an id, a code, a name, course and category
 * names, permission and active flags, a creation date and attendance counts.
 */
package co.valmera.app.data.model.studentprofile.batch

import com.google.gson.annotations.SerializedName

class BatchProgressModel {
    @SerializedName("batchId")
    var batchId: Int? = null
    @SerializedName("batchCode")
    var batchCode: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("courseName")
    var courseName: String? = null
    @SerializedName("categoryName")
    var categoryName: String? = null
    @SerializedName("hasPermission")
    var hasPermission: Int? = null
    @SerializedName("isActive")
    var isActive: Int? = null
    @SerializedName("createdDate")
    var createdDate: String? = null
    /**
     * The key string is matched exactly, so Gson fills this field only from "attendace" as written
     * here.
     */
    @SerializedName("attendace")
    var attendace: Attendance? = null

    /**
     * Both counts default to 0, so a caller computing a ratio must handle a totalClasses of 0, for
     * example 0 classes attended out of 0.
     */
    class Attendance {
        @SerializedName("classesAttended")
        var classesAttended: Int = 0
        @SerializedName("totalClasses")
        var totalClasses: Int = 0
    }
}
