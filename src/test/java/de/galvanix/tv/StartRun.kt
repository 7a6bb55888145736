/*
 * The start command's host (not a test: the default test run leaves it out). It boots the app in
 * Robolectric as Android would: App.onCreate, then MainActivity through the activity controller,
 * optionally with an intent (-Dstart.intent: an http(s) URL opens it, other text is shared). Then
 * it plays the remote-control keys of -Dstart.keys (comma separated: up, down, left, right,
 * center, enter, back, menu, text:WORDS, wait:MS). After each step it runs the main looper, writes a PNG
 * of the window to run-output/ and prints the screen's visible text. The app's files dir is kept
 * in run-output/files between runs (-Dstart.clear=true starts afresh).
 */
package de.galvanix.tv

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.galvanix.tv.data.Store
import de.galvanix.tv.net.Net
import de.galvanix.tv.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInputEvent
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartRun {
    private val out = File(System.getProperty("start.out") ?: "../run-output").absoluteFile
    private val saved = File(out, "files")

    @Test
    fun start() {
        if (System.getProperty("start.clear") == "true") saved.deleteRecursively()
        out.mkdirs()
        out.listFiles { f -> f.name.endsWith(".png") }?.forEach { it.delete() }
        // The app's data dir exists before the app does; restore the kept files dir into it.
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("de.galvanix.tv-dataDir").toFile()
        if (saved.isDirectory) saved.copyRecursively(File(dataDir, "files"), overwrite = true)
        processStart()
        val app = RuntimeEnvironment.getApplication()
        println("== App.onCreate done (${app.javaClass.name}), files: ${app.filesDir}")
        // The device is online: its network has the INTERNET capability, as the system reports it.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Net.refresh(cm)
        // The TV's network proxy is the one its app setting names (ExoPlayer's HLS source follows only the former).
        Store.settings.takeIf { it.proxyEnabled && it.proxyHost.isNotBlank() }?.let { Standin.deviceProxy(it.proxyHost, it.proxyPort) }
        val intent = Intent(app, MainActivity::class.java)
        System.getProperty("start.intent")?.takeIf { it.isNotBlank() }?.let {
            if (it.startsWith("http")) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it))
            else intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it)
        }
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false) // a TV's windows: keys, no touch
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        window = activity.window.decorView
        settle(1500)
        show(activity.window.decorView, 0, "start")
        val steps = (System.getProperty("start.keys") ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            when {
                step.startsWith("wait:") -> settle(step.removePrefix("wait:").toLong())
                step.startsWith("text:") -> {
                    KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(step.removePrefix("text:").toCharArray())
                        ?.forEach { (dialog() ?: activity).dispatchKeyEvent(it); idle() }
                    settle(500)
                }
                step == "hold" -> { press(activity, KeyEvent.KEYCODE_DPAD_CENTER, 800); settle(800) }
                else -> { press(activity, keyCode(step)); settle(800) }
            }
            show(activity.window.decorView, i + 1, step)
        }
        controller.pause().stop()
        idle()
        saved.deleteRecursively()
        app.filesDir.copyRecursively(saved, overwrite = true)
        println("== files kept in $saved")
    }

    companion object {
        /**
         * What a device's runtime does when the app's process starts, before the app runs: the
         * native side looks up its Java classes (file descriptors, NIO buffers) on the main thread.
         * Robolectric's native runtime does it on the first call that needs them; when that is an
         * image decode on a worker thread (Coil's), the lookup can run out of stack there and the
         * process aborts ("JniConstants: Class not found: java/nio/FloatBuffer").
         */
        fun processStart() = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
    }

    private fun keyCode(step: String) = when (step.lowercase()) {
        "up" -> KeyEvent.KEYCODE_DPAD_UP
        "down" -> KeyEvent.KEYCODE_DPAD_DOWN
        "left" -> KeyEvent.KEYCODE_DPAD_LEFT
        "right" -> KeyEvent.KEYCODE_DPAD_RIGHT
        "center", "ok" -> KeyEvent.KEYCODE_DPAD_CENTER
        "enter" -> KeyEvent.KEYCODE_ENTER
        "back" -> KeyEvent.KEYCODE_BACK
        "menu" -> KeyEvent.KEYCODE_MENU
        "playpause" -> KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        else -> throw IllegalArgumentException("unknown key step: $step")
    }

    /** Presses [code]; a [holdMs] long press lets the clock run before the key comes up. */
    private fun press(activity: MainActivity, code: Int, holdMs: Long = 0) {
        val t = SystemClock.uptimeMillis()
        // A dialog on top (a window of its own) takes the keys.
        val window: android.view.Window.Callback = dialog() ?: activity
        val handled = window.dispatchKeyEvent(fromRemote(KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0)))
        // An arrow key that nothing took while no view has the focus: the window gives the default view the focus (ViewRootImpl).
        val decor = ((window as? android.app.Dialog)?.window ?: activity.window).decorView
        if (!handled && code in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT && decor.findFocus() == null) decor.restoreDefaultFocus()
        idle()
        if (holdMs > 0) settle(holdMs)
        window.dispatchKeyEvent(fromRemote(KeyEvent(t, t + 50 + holdMs, KeyEvent.ACTION_UP, code, 0)))
    }

    /** Marks [e] as coming from a TV remote, a D-pad device (text fields let its keys move the focus). */
    private fun fromRemote(e: KeyEvent) = e.also {
        it.source = InputDevice.SOURCE_DPAD or InputDevice.SOURCE_KEYBOARD
        Shadow.extract<ShadowInputEvent>(it).setDevice(remote)
    }

    private val remote = InputDevice.Builder().setId(7).setName("remote").setSources(InputDevice.SOURCE_DPAD or InputDevice.SOURCE_KEYBOARD).build()

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Runs the main looper while background work (network, disk) comes back, for about [ms]. Each
     * turn lays the Compose roots out as a device's frame would (Robolectric draws no frames, and
     * Compose measures lazy lists only when it lays out).
     */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do { idle(); frame(); Thread.sleep(50); ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); frame() } while (System.currentTimeMillis() < end)
        idle()
    }

    private var window: View? = null

    private fun frame() { listOfNotNull(window, dialog()?.window?.decorView).forEach { roots(it).forEach { r -> r.measureAndLayoutForTest() } } }

    /** A showing dialog: a window of its own over the screen. */
    private fun dialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(root: View, n: Int, step: String) {
        val w = root.width.coerceAtLeast(1); val h = root.height.coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        dialog()?.window?.decorView?.let { d -> canvas.translate((w - d.width) / 2f, (h - d.height) / 2f); d.draw(canvas) }
        val png = File(out, "step-%02d.png".format(n))
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== step $n: $step -> $png")
        texts(root).forEach { println("   $it") }
        dialog()?.let { d -> texts(d.window!!.decorView).forEach { println("   [dialog] $it") } }
    }

    private fun texts(v: View): List<String> = when (v) {
        is RootForTest -> collect(v.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode): List<String> {
        val c = node.config
        val own = listOfNotNull(
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
            c.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" },
            c.getOrNull(SemanticsProperties.Focused)?.takeIf { it }?.let { "<focused>" },
        ).filter { it.isNotBlank() }
        val line = own.joinToString(" ")
        return (if (line.isNotEmpty()) listOf(line) else emptyList()) + node.children.flatMap { collect(it) }
    }
}
