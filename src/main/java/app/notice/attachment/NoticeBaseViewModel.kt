/*
 * ViewModel that keeps the injected API wrapper and implements BaseView by delegating to base. It
 * registers itself with base when constructed.
 */
package app.notice.attachment

import androidx.lifecycle.ViewModel
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import javax.inject.Inject

class NoticeBaseViewModel @Inject constructor(
    val dataManager: ApiServiceWrapper,
    base: BaseView2,
) : ViewModel(), BaseView by base {
    init {
        base.attachView(this)
    }
}
