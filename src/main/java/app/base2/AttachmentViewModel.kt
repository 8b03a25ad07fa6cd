/*
 * A ViewModel that parses attachment paths and sends BaseView callbacks to the injected BaseView2.
 * Members it does not override reach base through delegation, and the overrides below call base
 * directly.
 */
package app.base2

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import javax.inject.Inject

class AttachmentViewModel @Inject constructor(val dataManager: ApiServiceWrapper,val base: BaseView2): ViewModel(), BaseView by base, AttachmentNameParser {

    /**
     * Registers this instance with base through attachView before any other use of the ViewModel.
     */
    init {
        base.attachView(this)
    }

    override val previewUrl: String?
        get() = null

    /**
     * Returns from the last dot to the end, dot included: "notes.final.pdf" gives ".pdf".
     * With no dot, this returns an empty string.
     */
    override fun getExtension(attachment: String): String = attachment.lastIndexOf(".").let { if (it < 0) "" else attachment.subSequence(it, attachment.length).toString() }

    /**
     * Drops everything up to and including the first slash, so "docs/a/b.pdf" gives "a/b.pdf";
     * with no slash, indexOf returns -1 and the whole string is returned.
     */
    override fun getFileName(attachment: String): String = attachment.subSequence(attachment.indexOf("/") + 1, attachment.length).toString()

    override fun handleError(error: RetrofitException?, requestCode: Bundle?, responseCode: String?) { base.handleError(error, requestCode, responseCode) }

    override fun onRetry(response: Bundle?, message: String?) { base.onRetry(response, message) }

    override fun showProgress(isLoading: Boolean) { base.showProgress(isLoading) }

    override fun showStatus(startRange: Int?, endRange: Int?) { base.showStatus(startRange, endRange) }
}
