// Stand-in for the Zoom SDK's SMS group-member view model, which no registry here serves; only what SmsGroupMemberViewModelFactory calls.
package com.belrozo.videobox.view.sip.sms.viewmodel

import androidx.lifecycle.ViewModel

class SMSGroupMemberViewModel : ViewModel()
