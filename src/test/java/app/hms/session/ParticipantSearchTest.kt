/*
 * Searches a fixed three-person room through ParticipantSearchViewModel from the host's factory,
 * and reads both the matches and the no-results flag.
 */
package app.hms.session

import co.valmera.app.ui.common.splash.AppRun
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.ui.base.BaseHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** Searching a live room's participants by name, through the view model the DI graph gives. */
@RunWith(RobolectricTestRunner::class)
class ParticipantSearchTest {

    class HostActivity : BaseHost()

    /**
     * Each test instance builds a fresh list and launches a new host.
     */
    private val room = CopyOnWriteArrayList(listOf("Asha Tutor" to 0, "Ravi Student" to 1, "Meera Student" to 1).map { (name, type) ->
        RoomParticipants().apply { this.name = name; userType = type }
    })

    private val viewModel = AppRun.launch(HostActivity::class.java).let {
        ViewModelProvider(it, it.vmFactory)[ParticipantSearchViewModel::class.java]
    }

    @Test
    fun aSearchFindsTheParticipantsWhoseNameHoldsIt() {
        // "STUDENT" matches names containing "Student", so case is ignored. Matches keep the
        // room's order.
        viewModel.searchParticipants("STUDENT", room)
        assertEquals(listOf("Ravi Student", "Meera Student"), viewModel.participants.map { it.name })
        assertEquals(false, viewModel.showNoResults.value)
    }

    @Test
    fun aSearchThatFindsNobodySaysSo() {
        // No name holds "zed", so the list empties and showNoResults turns true.
        viewModel.searchParticipants("zed", room)
        assertEquals(0, viewModel.participants.size)
        assertEquals(true, viewModel.showNoResults.value)
    }
}
