/*
 * Launches the app as the launcher would, and follows any activity that finishes at once to the
 * screen it opens. It then waits for that screen's view tree to stop changing, prints the tree and
 * saves a PNG of it. launch takes the manifest's launcher intent through the Robolectric
 * lifecycle. tree renders a view hierarchy as an indented text dump, which run uses both to tell
 * when the screen has settled and as its printed output.
 */
package cz.mivovik.pivovary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command: runs the manifest's launcher activity against the stand-in server, prints its views, writes a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp : AppTest() {

    @Test
    fun run() {
        val app: Application = RuntimeEnvironment.getApplication()
        val activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val root = activity.window.decorView
        // The screen is shown once its view tree stays the same for a while (data arrives from the server meanwhile).
        var last = ""
        var same = 0
        // Each evaluation rebuilds the dump and counts how many times in a row it matched the
        // previous one. A change resets the count, so 11 identical dumps in a row are needed to
        // reach 10.
        settle { tree(root, 0).let { same = if (it == last) same + 1 else 0; last = it }; same >= 10 }
        print(last)
        // The qualifiers give a 360x640 dp screen at xhdpi, which is two pixels per dp, so a decor
        // view filling it makes a 720x1280 bitmap.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target/screenshots").mkdirs()
        File("target/screenshots/app.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screenshots/app.png")
    }

    /** Starts the activity of [intent]; one that finishes in onCreate hands over to the screen it started. */
    private fun launch(intent: Intent): Activity {
        val created = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).create()
        // Activities that finish are left at create; only the one that stays is taken through
        // start, postCreate, resume and visible.
        if (created.get().isFinishing) return launch(shadowOf(created.get()).nextStartedActivity)
        return created.start().postCreate(null).resume().visible().get()
    }

    private fun tree(v: View, depth: Int): String {
        // getResourceEntryName throws for ids that no resource defines, such as generated ones;
        // runCatching turns that into null, so the view prints without a #name.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val shown = if (v.visibility == View.VISIBLE) "" else " (hidden)"
        // Children follow their parent one level deeper, in child order. For example, a TextView
        // with id title and text Hi at depth 2 prints as four spaces, then TextView #title "Hi",
        // then a newline.
        return "  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text + shown + "\n" +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { tree(g.getChildAt(it), depth + 1) } } ?: "")
    }
}
