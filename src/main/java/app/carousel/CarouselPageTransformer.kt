package app.carousel

import android.view.View
import androidx.viewpager2.widget.ViewPager2

// custom page transformer for center scaling effect
// makes the currently visible card larger and others smaller
class CarouselPageTransformer : ViewPager2.PageTransformer {
    
    /**
     * Pages more than one page width away from center only get alpha 0; their scale and
     * translation are left as they were.
     */
    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        val pageHeight = page.height
        
        when {
            position < -1 -> {
                // page is completely off-screen to the left
                page.alpha = 0f
            }
            position <= 1 -> {
                // page is in view or partially in view
                val scaleFactor = Math.max(0.85f, 1 - Math.abs(position))
                // Scale never drops below 0.85; a page one full width away gets that floor, and
                // one at position 0.1 gets 0.9.
                val verticalMargin = pageHeight * (1 - scaleFactor) / 2
                val horizontalMargin = pageWidth * (1 - scaleFactor) / 2
                
                // Pages left of center shift by the horizontal margin minus half the vertical one,
                // right pages by plus. E.g. 1000x1200 at scale 0.85 gives 75 and 90, so 30 left
                // versus 120 right.
                if (position < 0) {
                    page.translationX = horizontalMargin - verticalMargin / 2
                } else {
                    page.translationX = horizontalMargin + verticalMargin / 2
                }
                
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
                // Maps scale 0.85..1 linearly onto alpha 0.5..1; scale 0.9 gives about 0.67.
                page.alpha = 0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f)
            }
            else -> {
                // page is off-screen to the right
                page.alpha = 0f
            }
        }
    }
}
