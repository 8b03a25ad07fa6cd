/*
 * Holds one composable lambda that draws the zm_clips_icon_down drawable as a Material 3 Icon,
 * described by the zm_btn_close string. It draws only when the changed bits masked with 0x000B
 * differ from 0x0002, or when composer.c() is false; otherwise it calls composer.k() instead.
 */
package us.zoom.zclips.ui.recording

import androidx.compose.material3.IconKt
import f1.c_2
import g2.e_2
import g2.h_2
import o1.i0_2
import us.zoom.videomeetings.R
import y0.k_2
import y0.m_2

internal object `ComposableSingletons$ZClipsRecordingPageKt` {
  var `lambda-1`: (k_2, Int) -> Unit = c_2.c(-222930277, false,
      {
        composer: k_2, changed: Int ->
        if ((changed and 0x000B) != 0x0002 || !composer.c()) {
          if (m_2.O()) {
            m_2.Z(-222930277, changed, -1,
                "us.zoom.zclips.ui.recording.ComposableSingletons\$ZClipsRecordingPageKt.lambda-1.<anonymous> (ZClipsRecordingPage.kt:366)")
          }
          IconKt.Icon_ww6aTOc(e_2.d(R.drawable.zm_clips_icon_down, composer, 0), h_2.a(R.string.zm_btn_close, composer, 0), null,
              i0_2.b.f(), composer, 3080, 4)
          if (m_2.O()) {
            m_2.Y()
          }
        } else {
          composer.k()
        }
      })
}
