/*
 * Reads data.homework as a list of HomeworkDateItem rows, plus the batch's student total, which
 * defaults to 0.
 */
package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

class HomeworkListModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("homework")
        var homework: ArrayList<HomeworkDateItem>? = null

        @SerializedName("totalStudentsInBatch")
        var totalStudentsInBatch: Int = 0
    }
}
