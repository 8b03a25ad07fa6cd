/*
 * Filters a room's participants by a search query and reports the outcome through LiveData flags
 * that the screen observes. searchParticipants refills the shared participants list and then
 * signals searchDone. updateAddParticipantsState decides whether to offer adding participants from
 * the socket manager's live list and the last stored query. Error, progress and status calls are
 * forwarded to the injected BaseView2.
 */
package app.hms.session

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import socket.AppSocketManager

class ParticipantSearchViewModel @Inject constructor(application: Application, val dataManager: ApiServiceWrapper, val base : BaseView2) : AndroidViewModel(application) , BaseView by base{


    var searchQuery = ""

    val participants = CopyOnWriteArrayList<RoomParticipants>()

    private var _searchDone = MutableLiveData<Boolean>()
    val searchDone: LiveData<Boolean>
        get() = _searchDone

    private var _showAddParticipants = MutableLiveData<Boolean>()
    val showAddParticipants: LiveData<Boolean>
        get() = _showAddParticipants

    private var _showNoResults = MutableLiveData<Boolean>()
    val showNoResults: LiveData<Boolean>
        get() = _showNoResults

    /**
     * True only when the list holds exactly one participant and that participant has userType 0.
     */
    private fun isSingleHost(participantsList: CopyOnWriteArrayList<RoomParticipants>) = (participantsList.size == 1 && participantsList[0].userType == 0)

    fun searchParticipants(searchQuery: String, participantsList: CopyOnWriteArrayList<RoomParticipants>) {
        this.searchQuery = searchQuery

        // Clearing first leaves only this search's results; as a CopyOnWriteArrayList, readers
        // already iterating keep their own snapshot.
        this.participants.clear()
        if (searchQuery.isNotEmpty()) {
            participantsList.forEach {
                // Case-insensitive substring match using Locale.ROOT; for example query "An"
                // matches "Joanna" because "joanna" contains "an", and a participant with a null
                // name never matches.
                if (it.name?.lowercase(Locale.ROOT)?.contains(searchQuery.lowercase(Locale.ROOT)) == true) {
                    this.participants.add(it)
                }
            }
            _showNoResults.value = this.participants.isEmpty()
        } else {
            _showNoResults.value = false
            // An empty query lists everyone from the socket manager's current list, not from the
            // participantsList argument.
            this.participants.addAll(AppSocketManager.getInstance().participants)
        }
        _searchDone.value = true
    }

    fun updateAddParticipantsState() {
        // Uses the query stored by the last searchParticipants call, so the prompt stays hidden
        // while a search is active.
        _showAddParticipants.value = isSingleHost(AppSocketManager.getInstance().participants) && searchQuery.isEmpty()
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, errorMessage: String?) {
        base.handleError(e,bundle,errorMessage)
    }

    override fun getOrganizationDetails(): OrganizationDetails? = base.getOrganizationDetails()

    override fun onRetry(bundle: Bundle?, message: String?) {
        base.onRetry(bundle,message)
    }

    override fun showProgress(isProgress: Boolean) {
        base.showProgress(isProgress)
    }

    override fun showStatus(currentTimeCount: Int?, totalTimeout: Int?) {
        base.showStatus(currentTimeCount,totalTimeout)
    }
}
