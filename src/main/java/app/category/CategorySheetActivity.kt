package app.category

import android.os.Bundle
import app.util.DeeplinkNavigator
import app.wellenia.ui.RefreshListener
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseHost

/**
 * Host of the category sheets (router SCREEN_CATEGORY_SELECTION: one category, CategoryBottomSheet;
 * SCREEN_SUBJECT_SELECTION: subjects, DeeplinkCategorySheet). PARAM_ONE is the url the categories
 * come from, PARAM_TWO the url the pick is sent to; the screen closes when the sheet is done.
 */
class CategorySheetActivity : BaseHost(), RefreshListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A shown sheet that the system re-creates closes, so each start shows a new one.
        val deeplink = DeeplinkModel().apply {
            screen = intent.getStringExtra(SCREEN)
            paramOne = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)
            paramTwo = intent.getStringExtra(DeeplinkNavigator.PARAM_TWO)
        }
        val sheet = if (deeplink.screen == "SCREEN_SUBJECT_SELECTION") DeeplinkCategorySheet(deeplink, vmFactory, this)
        else CategoryBottomSheet(deeplink, vmFactory, this).apply { callbackEnabled = true }
        sheet.show(supportFragmentManager, "CategorySheet")
    }

    override fun refresh() = finish()

    companion object {
        const val SCREEN = "SCREEN"
    }
}
