/*
 * Maps a resources page. Under "data" it holds folder and video lists, shareability dialog data,
 * and folder and video counts. The counts are separate fields sent by the server and are not
 * computed from the sizes of the lists.
 */
package co.valmera.app.data.model.resources

import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import com.google.gson.annotations.SerializedName

class FreeResourceV2ApiModel {
    class Data {
        @SerializedName("folders")
        var folders: ArrayList<FolderModel>? = null

        @SerializedName("videos")
        var videos: ArrayList<ResourceItem>? = null

        @SerializedName("shareabilityDialogData")
        var shareabilityDialogData: ElmeRaData? = null
        @SerializedName("foldersCount")
        var foldersCount: Int? = null
        @SerializedName("videoCount")
        var videoCount: Int? = null
    }

    @SerializedName("data")
    var data: Data? = null
}
