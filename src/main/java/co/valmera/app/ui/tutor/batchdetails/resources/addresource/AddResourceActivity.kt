/*
 * Builds a two-field form in code and posts a new video entry to the server. save checks both
 * fields, takes the video key from the link with AmountCalculator.extractVideoId and posts to
 * addBatchVideo. Only a successful reply closes the screen.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.addresource

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import app.util.AmountCalculator
import app.util.CommonUtils
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseHost
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A new YouTube video in a folder (PARENT_FOLDER_ID) of a batch's resources (param_batch_details) or of the free
 * ones (PARAM_FREE_RESOURCE): Save adds it at the server and hands RESULT_OK back, so the list reloads.
 */
class AddResourceActivity : BaseHost() {
    lateinit var videoTitle: EditText
    lateinit var link: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.new_video)
        videoTitle = EditText(this).apply { setHint(R.string.video_title) }
        link = EditText(this).apply { setHint(R.string.youtube_link) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(videoTitle)
            addView(link)
            addView(Button(this@AddResourceActivity).apply { setText(R.string.save); setOnClickListener { save() } })
        })
    }

    private fun save() {
        val url = link.text.toString().trim()
        // An empty title or link stops the save here with a toast. The title only needs one
        // non-space character, and the link is trimmed first.
        if (videoTitle.text.isBlank() || url.isEmpty()) return showToast(getString(R.string.please_enter_name_here))
        val batch = intent.getParcelableExtra<BatchBaseModel>("param_batch_details")
        val body = JsonObject().apply {
            addProperty("title", videoTitle.text.toString().trim())
            addProperty("url", url)
            addProperty("key", AmountCalculator.extractVideoId(url))
            addProperty("type", CommonUtils.VideoHostType.YOUTUBE.type)
            // PARENT_FOLDER_ID falls back to 0 when absent.
            addProperty("folderId", intent.getIntExtra("PARENT_FOLDER_ID", 0))
            // Free resources carry no batchCode. Otherwise the code comes from param_batch_details
            // and is written as JSON null if that extra is missing.
            if (!intent.getBooleanExtra("PARAM_FREE_RESOURCE", false)) addProperty("batchCode", batch?.batchCode)
        }
        // On failure the error is shown and the form stays filled, so Save can be tapped again.
        dataManager.api.addBatchVideo(dataManager.getAccessToken(), body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setResult(RESULT_OK); finish() }, { onError((it as? RetrofitException)?.errorMessage) })
    }
}
