/*
 * Starts a stub server, points Constants.BASE_URL at it, then builds and sets up MainHomeActivity
 * under Robolectric. Setting the URL before the activity is built means the activity sees the
 * stub. After letting main-thread work run for a while, it prints the visible texts of the window
 * and draws the decor view into a PNG file.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ty.tyclient.ui.activity.MainHomeActivity
import com.zenrofen.lib_common.base.Constants
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start here: starts the server stand-in, launches the launcher activity under
 * Robolectric (the app's host), prints the texts the screen shows and saves a PNG of it.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The port comes from the "port" system property, with 0 when it is unset.
        val server = StubServer.start(Integer.getInteger("port", 0))
        Constants.BASE_URL = server.baseUrl()
        val activity = Robolectric.buildActivity(MainHomeActivity::class.java).setup().get()
        // Forty rounds of a 100 ms sleep and a looper idle, about four seconds, let other threads
        // finish and run the tasks they post to the main thread.
        for (i in 0 until 40) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        printTexts(root)
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path comes from the "png" system property; its parent directory must already exist.
        val png = File(System.getProperty("png", "target/start.png")).absoluteFile
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved $png")
        server.stop()
    }

    private fun printTexts(view: View) {
        // A view that is not visible is skipped with its whole subtree, and blank texts are not
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
