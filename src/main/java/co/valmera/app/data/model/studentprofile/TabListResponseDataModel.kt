/*
 * A generic wrapper for rows under "data"."responseData". Both default to non-null values, with
 * the rows starting as an empty list.
 */
package co.valmera.app.data.model.studentprofile

import com.google.gson.annotations.SerializedName

class TabListResponseDataModel<T> {
    @SerializedName("data")
    var data: ResponseData<T> = ResponseData()

    class ResponseData<T> {
        @SerializedName("responseData")
        var responseData: ArrayList<T> = arrayListOf()
    }
}
