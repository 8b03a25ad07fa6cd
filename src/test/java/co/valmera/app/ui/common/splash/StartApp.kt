package co.valmera.app.ui.common.splash

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.StubBackend
import java.io.File

/**
 * The start command (README): starts the stub backend, launches the app's launcher activity in
 * Robolectric, signs in on the sign-in stand-in as -Dvalmera.user (tutor, student or parent; tutor
 * by default), follows it to the home screen, prints what that screen shows and writes a picture of
 * it to target/home.png.
 *   mvn -q -B -o test -Dtest=StartApp [-Dvalmera.user=student]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        private val backend = StubBackend()

        @org.junit.BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @org.junit.AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    @Test
    fun start() {
        val home = AppRun().toHome(System.getProperty("valmera.user", "tutor"))
        val window = home.window.decorView
        println("Home screen: ${home.javaClass.name}")
        println("  title:    ${home.title}")
        println("  subtitle: ${home.supportActionBar?.subtitle}")
        println("  tabs:     ${AppRun.tabs(home).joinToString(" | ")}")
        println("  texts:    ${AppRun.visibleTexts(window).joinToString(" | ")}")
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val png = File("target/home.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  picture:  ${png.absolutePath} (${bitmap.width}x${bitmap.height})")
    }
}
