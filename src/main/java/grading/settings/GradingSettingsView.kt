package grading.settings

import app.base2.ScreenView
import co.valmera.app.data.model.gradingSetting.GradingSetting

/** The grading settings screen as its presenter sees it: the grades loaded, and the save done. */
interface GradingSettingsView : ScreenView {
    fun onGradesLoaded(grades: GradingSetting)

    fun onGradesUpdated()
}
