package de.galvanix.tv.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInputEvent
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Test helper: MainActivity started as the app starts it (App.onCreate has run), driven by the
 * keys of a TV remote; what it shows is read from the Compose semantics tree. Call [close] after
 * the test, so the next test's activity is the only one composing.
 */
class Remote(intent: Intent? = null) {
    val controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        de.galvanix.tv.StartRun.processStart() // as the start command's host does before the app runs
        // App objects outlive one test in the same JVM: start as a fresh launch would.
        if (Nav.playerOpen) Nav.closePlayer()
        Nav.switchTo(Screen.Home)
        resetAllModels()
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false) // a TV's windows: keys, no touch
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle(1000)
        until { focused() != null } // the start screen takes the focus
    }

    fun close() { controller.pause().stop().destroy(); ShadowLooper.idleMainLooper() }

    /** Presses and releases each key of [codes], then lets the app settle. */
    fun press(vararg codes: Int) = pressFor(600, *codes)

    /** Like [press], settling [ms] after each key. */
    fun pressFor(ms: Long, vararg codes: Int) = codes.forEach { code ->
        val t = SystemClock.uptimeMillis()
        val w = front()
        val decor = ((w as? Dialog)?.window ?: activity.window).decorView
        val handled = w.dispatchKeyEvent(fromRemote(KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0)))
        // An arrow key that nothing took while no view has the focus: the window gives the default view the focus (ViewRootImpl).
        if (!handled && code in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT && decor.findFocus() == null) decor.restoreDefaultFocus()
        ShadowLooper.idleMainLooper()
        w.dispatchKeyEvent(fromRemote(KeyEvent(t, t + 50, KeyEvent.ACTION_UP, code, 0)))
        settle(ms)
    }

    /** Types [text] as a keyboard would. */
    fun type(text: String) {
        android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())
            .forEach { front().dispatchKeyEvent(it) }
        settle(300)
    }

    /**
     * Runs the main looper (and its clock) for about [ms], while background work comes back. Each
     * turn lays the Compose roots out as a device's frame would (Robolectric draws no frames, and
     * Compose measures lazy lists only when it lays out).
     */
    fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            ShadowLooper.idleMainLooper(); frame(); Thread.sleep(20)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); frame()
        } while (System.currentTimeMillis() < end)
    }

    /** Settles until [done] holds, for at most [ms]. */
    fun until(ms: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { if (done()) return true; settle(100) }
        return done()
    }

    /** The visible texts of the window, in tree order. */
    fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    /** The texts inside the focused node (its label), the non-blank ones joined by blanks. */
    fun focused(): String? = nodes().lastOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }
        ?.let { n -> all(n).flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }.filter { it.isNotBlank() }.joinToString(" ") }

    /** Moves focus with [code] until the focused label is [label] (at most [max] steps). */
    fun moveTo(label: String, code: Int, max: Int = 8): Boolean {
        repeat(max) { if (focused() == label) return true; pressFor(300, code) }
        return focused() == label
    }

    /** From a tab, moves left into the side menu, up or down to [label], and opens it. */
    fun openTab(label: String) {
        // From a row's later card, Left first walks back along the row.
        repeat(8) { if (focused() !in MENU) press(KeyEvent.KEYCODE_DPAD_LEFT) }
        assertTrue("focus in the menu: ${focused()}", focused() in MENU)
        assertTrue("menu entry $label", moveTo(label, KeyEvent.KEYCODE_DPAD_UP) || moveTo(label, KeyEvent.KEYCODE_DPAD_DOWN))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** Back leaves the tab for Home, which takes the focus again so the remote keeps working. */
    fun backToHome() {
        press(KeyEvent.KEYCODE_BACK)
        assertEquals(Screen.Home, Nav.current)
        assertTrue(until { "Willkommen bei GalvaNix TV" in texts() && focused() != null })
    }

    /** The window as it is drawn. */
    fun screen(): Bitmap {
        val root = activity.window.decorView
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    /** Writes the window to [path] as PNG (for looking at a failure). */
    fun png(path: String) = File(path).outputStream().use { screen().compress(Bitmap.CompressFormat.PNG, 100, it) }

    /** How many pixels of the focused element are drawn in [argb]. */
    fun focusedPixels(argb: Int): Int {
        val b = nodes().last { it.config.getOrNull(SemanticsProperties.Focused) == true }.boundsInWindow
        val bmp = screen()
        return (b.top.toInt().coerceAtLeast(0) until b.bottom.toInt().coerceAtMost(bmp.height)).sumOf { y ->
            (b.left.toInt().coerceAtLeast(0) until b.right.toInt().coerceAtMost(bmp.width)).count { x -> bmp.getPixel(x, y) == argb }
        }
    }

    /** A showing dialog (ChoiceDialog, TextEditDialog, the update dialog) has the focused window, as on a device. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    private fun front(): Window.Callback = dialog() ?: activity
    private fun windows() = listOfNotNull(activity.window.decorView, dialog()?.window?.decorView)
    private fun frame() = windows().flatMap { roots(it) }.forEach { it.measureAndLayoutForTest() }
    private fun nodes(): List<SemanticsNode> = windows().flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    private fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Marks [e] as coming from the remote, a D-pad device (text fields let its keys move the focus). */
    private fun fromRemote(e: KeyEvent) = e.also {
        it.source = InputDevice.SOURCE_DPAD or InputDevice.SOURCE_KEYBOARD
        Shadow.extract<ShadowInputEvent>(it).setDevice(remote)
    }

    private val remote = InputDevice.Builder().setId(7).setName("remote").setSources(InputDevice.SOURCE_DPAD or InputDevice.SOURCE_KEYBOARD).build()

    companion object {
        /** The side menu's entries, top to bottom. */
        val MENU = listOf("Suche", "Startseite", "Abos", "Shorts", "Bibliothek", "Einstellungen")
    }
}
