package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

class BatchCoownerSettings {
    @SerializedName("studyMaterialPermission")
    var studyMaterialPermission: Int? = null
}
