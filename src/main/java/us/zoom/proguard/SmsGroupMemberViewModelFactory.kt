/*
 * Creates a new SMSGroupMemberViewModel for every create call, ignoring modelClass and casting the
 * result to T.
 */
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.view.sip.sms.viewmodel.SMSGroupMemberViewModel

class SmsGroupMemberViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SMSGroupMemberViewModel() as T
    }

}
