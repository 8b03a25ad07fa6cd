package app.homework.create

import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import app.util.AttachmentFactory
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import java.util.Calendar

/** The homework form's side: its batch, the form's settings and a file's type. */
class HomeworkCreateViewModel(private val dataManager: ApiServiceWrapper, base: BaseView2) : ViewModel(), BaseView by base {

    private var batchId: String? = null

    fun setBatchId(id: String) { batchId = id }

    fun getDataManager(): ApiServiceWrapper = dataManager

    /** Recording is offered (YES) where the organisation has voice notes. */
    fun getAudioRecordingFlag(): Int = dataManager.getVoiceNoteFlag()

    /** The form asks for a start date besides the deadline. */
    fun isStartDateEnabled(): Boolean = true

    /** The extension, with its dot, of a path or url ("" for none). */
    fun getFileType(path: String?): String = AttachmentFactory.getFileFormat(path ?: "")

    /** Whether [hour]:[minute] on [calendar]'s day is already past. */
    fun isPastTime(calendar: Calendar, hour: Int, minute: Int): Boolean {
        val picked = (calendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }
        return picked.before(Calendar.getInstance())
    }
}
