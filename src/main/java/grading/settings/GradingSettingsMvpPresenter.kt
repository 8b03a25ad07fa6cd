/*
 * Declares the presenter contract for a grading settings screen: load the grades, and send updated
 * grades as JSON.
 */
package grading.settings

import app.base2.BaseView
import app.base2.ScreenView
import com.google.gson.JsonObject

interface GradingSettingsMvpPresenter<V> : BaseView<V> where V : ScreenView {
    fun fetchGrades()
    fun updateGrades(body: JsonObject?)
}
