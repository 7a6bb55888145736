package de.galvanix.tv.ui

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.runtime.mutableStateOf
import de.galvanix.tv.Standin
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.DeviceCode
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.ProfilesFile
import de.galvanix.tv.ui.screens.pollDeviceLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import de.galvanix.tv.net.Net
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** Test helper: starts MainActivity online, as the system does, and reads the composed screen. */
object AppUi {
    /** Puts navigation and the player back as a fresh process has them (they outlive each test's App). */
    fun resetNav() {
        if (Nav.playerOpen) Nav.closePlayer()
        Nav.switchTo(Screen.Home)
    }

    /** Standin.waitFor with the main clock moving too, so Compose frames and effects run. */
    fun waitFor(ms: Long = 20_000, done: () -> Boolean) =
        Standin.waitFor(ms) { Thread.sleep(30); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Net.refresh(cm)
    }

    private var last: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /** Starts MainActivity with [intent] (null: launcher start), closing the one started before. */
    fun start(intent: Intent? = null): MainActivity {
        de.galvanix.tv.StartRun.processStart()
        last?.runCatching { pause().stop().destroy() }
        last = Robolectric.buildActivity(MainActivity::class.java, intent ?: Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup()
        return last!!.get()
    }

    /** Recreates the activity started last, as a configuration change does. */
    fun recreate() { last!!.recreate() }

    /** Signs in as the login screen does (pollDeviceLogin), approving the shown code on the stand-in. */
    fun signIn() {
        System.setProperty("standin.pollInterval", "1")
        val shown = mutableStateOf<DeviceCode?>(null)
        val job = CoroutineScope(Dispatchers.Default).launch { pollDeviceLogin(shown, mutableStateOf(null)) }
        assertTrue(Standin.waitFor { shown.value != null })
        Standin.control("approve?user_code=${shown.value!!.userCode}")
        assertTrue(Standin.waitFor(20_000) { job.isCompleted && Profiles.signedIn && AccountRepo.subChannels.value.isNotEmpty() })
    }

    /** The profile objects outlive each test's App: back to no profile (and no account lists, which signIn waits for). */
    fun signedOut() {
        System.clearProperty("standin.pollInterval")
        synchronized(Profiles.lock) { Profiles.data = ProfilesFile() }
        Profiles.access = null
        Profiles.publish()
        AccountRepo.refreshInBackground() // without a profile: empties the subscription lists
    }

    fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    fun share(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /** Every semantics node of the compose roots under [root]. */
    fun nodes(root: View): List<SemanticsNode> = when (root) {
        is RootForTest -> all(root.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until root.childCount).flatMap { nodes(root.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    fun text(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

    fun texts(activity: Activity) = nodes(activity.window.decorView).map { text(it) }.filter { it.isNotEmpty() }
}
