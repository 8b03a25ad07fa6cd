package co.valmera.app.data.model.tests

import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import com.google.gson.annotations.SerializedName

class CreateTestOkModel {
    @SerializedName("data")
    var createTest: CreateTest? = null

    /** The test just assigned to a batch, and what the app may offer to share about it. */
    class CreateTest {
        @SerializedName("batchTestId")
        var batchTestId: Int = -1

        @SerializedName("appShareabilityData")
        var appShareabilityData: ElmeRaData? = null
    }
}
