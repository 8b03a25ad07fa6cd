package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.studymaterial.StudyMaterialViewModel
import android.widget.EditText
import android.widget.LinearLayout
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseHost
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A new or edited folder. PARAM_TYPE: 1 a study-material folder (of the batch PARAM_BATCH_RESOURCE_ID, -1 none),
 * 4 its edit; 2 a free-resource folder, 5 its edit; 3 a batch's resource folder (PARAM_BATCH_RESOURCE its code), 6
 * its edit. PARAM_PARENT_FOLDER is the folder it goes in, PARAM_ID, PARAM_NAME and PARAM_TAGS the folder edited.
 * Where tags may be set (PARAM_FILTER_VISIBLE) the organisation's tags are offered. Save creates or renames it at the
 * server and hands RESULT_OK back, so the list reloads.
 */
class NewFolderActivity : BaseHost() {
    lateinit var name: EditText
    lateinit var tagList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getIntExtra("PARAM_TYPE", 0)
        setTitle(if (type in 4..6) R.string.edit_folder else R.string.label_study_material_add_new_folder)
        name = EditText(this).apply { setHint(R.string.folder_name); setText(intent.getStringExtra("PARAM_NAME")) }
        tagList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(Button(this@NewFolderActivity).apply { setText(R.string.save); setOnClickListener { save(type) } })
            addView(tagList)
        })
        // where tags may be set (PARAM_FILTER_VISIBLE), the organisation's tags are offered, the folder's own ticked
        if (intent.getBooleanExtra("PARAM_FILTER_VISIBLE", false)) {
            val own = intent.getParcelableArrayListExtra<NameId>("PARAM_TAGS").orEmpty().map { it.id }
            val study = ViewModelProvider(this, vmFactory)[StudyMaterialViewModel::class.java]
            study.tagsLiveData.observe(this) {
                if (it.status == Status.SUCCESS) it.data?.forEach { tag ->
                    tagList.addView(CheckBox(this).apply { text = tag.name; isChecked = tag.id in own; setTag(tag) })
                }
            }
            study.fetchTags()
        }
    }

    private fun save(type: Int) {
        val folderName = name.text.toString().trim()
        if (folderName.isEmpty()) return showToast(getString(R.string.please_enter_name_here))
        val body = JsonObject().apply {
            addProperty("name", folderName)
            addProperty("parentId", intent.getIntExtra("PARAM_PARENT_FOLDER", 0))
            val tags = if (tagList.childCount > 0) (0 until tagList.childCount).map { tagList.getChildAt(it) as CheckBox }.filter { it.isChecked }.map { it.tag as NameId }
            else intent.getParcelableArrayListExtra<NameId>("PARAM_TAGS").orEmpty()
            add("tagIds", JsonArray().apply { tags.forEach { add(it.id) } })
        }
        val token = dataManager.getAccessToken()
        val batchId = intent.getIntExtra("PARAM_BATCH_RESOURCE_ID", -1)
        val call = when (type) {
            1 -> dataManager.createFolder(token, batchId.toString(), body)
            2 -> dataManager.createVideoFolder(token, body)
            3 -> dataManager.addBatchResource(token, intent.getStringExtra("PARAM_BATCH_RESOURCE").orEmpty(), body)
            else -> dataManager.updateFolder(token, intent.getIntExtra("PARAM_ID", -1), body)
        }
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            setResult(RESULT_OK, Intent().putExtra("IS_BATCH_NEW_FOLDER", type == 1 && batchId != -1))
            finish()
        }, { onError((it as? RetrofitException)?.errorMessage) })
    }
}
