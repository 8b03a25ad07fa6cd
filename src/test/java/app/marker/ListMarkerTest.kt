package app.marker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListMarkerTest {

    private fun values(marker: ListMarker?) = marker?.let { listOf(it.shape, it.fill, it.position) }

    @Test
    fun keywordsGiveShapeFillAndPositionWithTheirDefaults() {
        assertEquals(listOf(2, 2, 2), values(ListMarker.parse(" Dot  OPEN after ")))
        assertEquals(listOf(3, 1, -2), values(ListMarker.parse("sesame")))
        assertEquals(listOf(1, 2, 1), values(ListMarker.parse("open before")))
    }

    @Test
    fun autoOrNoneOverridesShapeAndFillAndBlankGivesNoMarker() {
        assertEquals(listOf(0, 0, 2), values(ListMarker.parse("dot filled none after")))
        assertEquals(listOf(-1, 0, -2), values(ListMarker.parse("sideways")))
        assertNull(ListMarker.parse("   "))
        assertNull(ListMarker.parse(null))
    }
}
