/*
 * Parses one level of folders: its subfolders, its attachments, their counts and an optional study
 * material entry. The outer data field starts as an empty MultilevelFolder, so it stays non-null
 * unless the JSON sends an explicit null.
 */
package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.annotations.SerializedName

class MultilevelFolderResponse {
    class MultilevelFolder {
        @SerializedName("folders")
        var folders: ArrayList<FolderModel>? = null

        @SerializedName("attachments")
        var attachments: ArrayList<Attachment>? = null

        /**
         * Both counts are read from the server and are never derived from the sizes of the lists.
         */
        @SerializedName("foldersCount")
        var foldersCount: Int = 0

        @SerializedName("attachmentsCount")
        var attachmentsCount: Int = 0

        @SerializedName("studyMaterialUrl")
        var studyMaterialUrl: StudyMaterialModel? = null
    }

    @SerializedName("data")
    var multilevelFolder: MultilevelFolder = MultilevelFolder()
}
