/*
 * Builds three tags, binds them through MarketingFilterTagAdapter in a RecyclerView on a launched
 * host activity, lays the list out by hand so its chip rows exist, then clicks the second chip.
 * Two things are checked after the tap. The listener must receive that tag together with its
 * adapter position. The tags' own isSelected flags must end with only the tapped one set.
 */
package marketing.tags

import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The marketing filter tags: one chip per tag, a tap selecting that tag. */
@RunWith(RobolectricTestRunner::class)
class MarketingFilterTagAdapterTest {

    class HostActivity : BaseHost()

    @Test
    fun eachTagIsOneChipAndATapSelectsItsOwnTag() {
        val tags = arrayListOf("New", "Paid", "Lapsed").mapTo(ArrayList()) { MarketingFilterTag().apply { name = it } }
        val picked = mutableListOf<Pair<String?, Int>>()
        val host = AppRun.launch(HostActivity::class.java)
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(list)
        list.adapter = MarketingFilterTagAdapter(tags, 0, object : MarketingFilterTagAdapter.OnTagSelectedListener {
            override fun onTagSelected(tag: MarketingFilterTag, position: Int) { picked += tag.name to position }
        })
        /**
         * Robolectric does not lay out on its own: draining the main looper applies the new
         * adapter, and the measure and a 480 by 800 layout then create the child chips that are
         * read next.
         */
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 480, 800)

        /**
         * Each child is cast to Chip, so every row the adapter creates must be a Chip or this cast
         * fails.
         */
        val chips = (0 until list.childCount).map { list.getChildAt(it) as Chip }
        assertEquals(listOf("New", "Paid", "Lapsed"), chips.map { it.text.toString() })
        chips[1].performClick()
        assertEquals(listOf("Paid" to 1), picked)
        /**
         * isSelected is compared with true, so a null flag counts as unselected; only index 1 may
         * be set.
         */
        assertEquals(listOf(false, true, false), tags.map { it.isSelected == true })
    }
}
