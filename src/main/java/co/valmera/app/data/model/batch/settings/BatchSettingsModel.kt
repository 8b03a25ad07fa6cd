/*
 * Maps the JSON key data to batchSettings, whose BatchSettings class has no fields.
 */
package co.valmera.app.data.model.batch.settings

import com.google.gson.annotations.SerializedName

class BatchSettingsModel {
    @SerializedName("data")
    var batchSettings: BatchSettings? = null

    /** A batch's settings. */
    class BatchSettings
}
