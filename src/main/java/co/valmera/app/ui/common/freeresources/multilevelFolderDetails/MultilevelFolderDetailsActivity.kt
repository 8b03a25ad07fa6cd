package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import app.inject.startup.ResourcesFragment
import app.studymaterial2.StudyMaterialFragment
import app.util.AppConstants
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.ui.base.BaseHost

/**
 * A folder of batch or free resources (the top one is folder 0): hosts ResourcesFragment for the
 * folder, batch and co-owner settings of its extras, under the folder's name; for the study-material
 * tab and the folders opened from it (source SCREEN_MATERIAL / StudyMaterialFragment), StudyMaterialFragment.
 */
class MultilevelFolderDetailsActivity : BaseHost(), ResourcesFragment.ResourcesListener, StudyMaterialFragment.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(PARAM_NAME)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        if (savedInstanceState == null) {
            val source = intent.getStringExtra(PARAM_SOURCE)
            if (source == "SCREEN_MATERIAL" || source == "StudyMaterialFragment") supportFragmentManager.beginTransaction().replace(CONTAINER, StudyMaterialFragment.newInstance(
                intent.getParcelableExtra(PARAM_BATCH), intent.getParcelableExtra(PARAM_CO_OWNER_SETTINGS),
                intent.getBooleanExtra(PARAM_FREE_RESOURCE, false), intent.getIntExtra(PARAM_ID, 0),
                intent.getBooleanExtra(PARAM_FILTER_VISIBLE, true)), TAG).commit()
            else supportFragmentManager.beginTransaction().replace(CONTAINER, ResourcesFragment.newInstance(
                intent.getParcelableExtra(PARAM_BATCH), intent.getParcelableExtra(PARAM_CO_OWNER_SETTINGS),
                intent.getBooleanExtra(PARAM_FREE_RESOURCE, false), intent.getIntExtra(PARAM_ID, 0),
                intent.getBooleanExtra(PARAM_FILTER_VISIBLE, true)), TAG).commit()
        }
    }

    override fun onResourceSharedChanged(visible: Boolean) {}

    override fun isTutor(): Boolean = dataManager.getUserType() == AppConstants.UserType.TUTOR.value

    /** The screen is set up: its first page is loaded. */
    override fun onDataReady() {
        (supportFragmentManager.findFragmentByTag(TAG) as? ResourcesFragment)?.reloadData()
    }

    override fun onTagsFilterChanged(hasTags: Boolean) {}

    /** The browser is set up: its first page is loaded. */
    override fun onFragmentReady() {
        (supportFragmentManager.findFragmentByTag(TAG) as? StudyMaterialFragment)?.reloadFirstPage()
    }

    /** Rights to add, edit and delete are the browser's own (by role); this screen lets it open and act. */
    override fun canManage(): Boolean = true

    companion object {
        const val TAG = "ResourcesFragment"
        const val PARAM_NAME = "PARAM_NAME"
        const val PARAM_ID = "PARAM_ID"
        const val PARAM_BATCH = "PARAM_BATCH_DETAILS"
        const val PARAM_CO_OWNER_SETTINGS = "PARAM_CO_OWNER_SETTINGS"
        const val PARAM_FREE_RESOURCE = "PARAM_FREE_RESOURCE"
        const val PARAM_SOURCE = "PARAM_SOURCE"
        const val PARAM_TAGS = "PARAM_TAGS"
        const val PARAM_FILTER_VISIBLE = "PARAM_FILTER_VISIBLE"
        private const val CONTAINER = 0x5e50

        fun newIntent(context: Context, name: String?, id: Int, batch: BatchBaseModel?, coownerSettings: BatchCoownerSettings?,
                      isFreeResource: Boolean, source: String?, tags: ArrayList<NameId>?, isFilterVisible: Boolean): Intent =
            Intent(context, MultilevelFolderDetailsActivity::class.java).putExtra(PARAM_NAME, name).putExtra(PARAM_ID, id)
                .putExtra(PARAM_BATCH, batch).putExtra(PARAM_CO_OWNER_SETTINGS, coownerSettings)
                .putExtra(PARAM_FREE_RESOURCE, isFreeResource).putExtra(PARAM_SOURCE, source)
                .putParcelableArrayListExtra(PARAM_TAGS, tags).putExtra(PARAM_FILTER_VISIBLE, isFilterVisible)

        fun callMe(activity: Activity, name: String?, id: Int, batch: BatchBaseModel?, coownerSettings: BatchCoownerSettings?,
                   isFreeResource: Boolean, source: String?, tags: ArrayList<NameId>?, isFilterVisible: Boolean) {
            activity.startActivity(newIntent(activity, name, id, batch, coownerSettings, isFreeResource, source, tags, isFilterVisible))
        }

        /** Shows [title] and what the extras of the screen's intent carry: the plainest screen. */
        fun showExtras(activity: Activity, title: String) {
            activity.title = title
            val extras = activity.intent.extras
            activity.setContentView(TextView(activity).apply {
                text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" }
            })
        }
    }
}
