/*
 * Hosts the app's Compose UI and turns incoming links into navigation. Root reads the theme from
 * Store and crossfades between screens whenever Nav.current changes, with a toast overlay drawn on
 * top. Shared text and opened URLs go through handleIntent, which starts playback, opens a
 * playlist or opens a channel by calling Nav. When the activity stops, playback is paused and the
 * current position and Store data are saved.
 */
package de.galvanix.tv.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.WatchLater
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.SubChannel
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.data.YouTubeRepo
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.components.ChoiceDialog
import de.galvanix.tv.ui.screens.SettingsScreen
import de.galvanix.tv.ui.theme.GalvaNixTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null only on a fresh launch, so an activity recreated after a
        // configuration change does not force the profile picker again.
        if (savedInstanceState == null && Profiles.profiles.value.size > 1 &&
            Profiles.data.askOnStart
        ) {
            Nav.switchTo(Screen.ProfilePicker, true)
        }
        // This runs after the picker switch, so a link passed at launch navigates after the picker
        // has been selected; a recreated activity has handled its intent already.
        if (savedInstanceState == null) handleIntent(intent)
        setContent {
            MainActivityRootContent(this, 0.toByte()).invoke(currentComposer, 0)
        }
    }

    /** Root-level actions handed to the screens: the video menu and opening a channel. */
    object Root {
        class Actions(menuVideo: MutableState<VideoRef?>) {
            private val menu = RootMenuFor(menuVideo)

            fun openMenu(ref: VideoRef) {
                menu.menuForDelegate.value = ref
            }

            fun openChannel(channel: SubChannel) {
                Nav.push(Screen.Channel(channel.channel.url, channel.channel.name))
            }
        }
    }

    @Composable
    fun Root() {
        // collectAsState recomposes Root whenever Store.data emits, so a theme change applies at
        // once.
        val themeMode = Store.data.collectAsState().value.settings.theme
        GalvaNixTheme(themeMode) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
            ) {
                Crossfade(
                    targetState = Nav.current,
                    modifier = Modifier.fillMaxSize(),
                    label = "nav",
                ) { screen ->
                    when (screen) {
                        is Screen.Settings -> SettingsScreen()
                        else -> MainActivityRootContent(this@MainActivity, 1.toByte()).invoke(currentComposer, 0)
                    }
                }
                // This is placed after the Crossfade inside the Box, so the toast draws above
                // every screen.
                ToastHost(Modifier.align(Alignment.BottomCenter))
            }
        }
    }

    /** Shows the latest toast message and hides it again after a short time. */
    @Composable
    fun ToastHost(modifier: Modifier) {
        var message by remember { mutableStateOf<String?>(null) }
        // The Unit key starts this collector once, and it lives as long as ToastHost is composed;
        // each emission replaces the message shown.
        LaunchedEffect(Unit) {
            Toaster.messages.collect { message = it }
        }
        // This effect is keyed on message, so a new message cancels the running delay and restarts
        // the 2500 ms timer. The same string emitted twice in a row leaves the state unchanged and
        // does not restart it.
        LaunchedEffect(message) {
            if (message != null) {
                delay(2500)
                message = null
            }
        }
        AnimatedVisibility(
            visible = message != null,
            modifier = modifier,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Surface(shape = MaterialTheme.shapes.medium) {
                // During the fade-out, message is already null, so orEmpty supplies an empty
                // string.
                Text(message.orEmpty(), Modifier.padding(16.dp))
            }
        }
    }

    /** Context menu for a video: play, watch later (when signed in) and open the channel. */
    @Composable
    fun VideoMenu(ref: VideoRef, onDismiss: () -> Unit) {
        // Play is always offered. Watch later appears only for a signed-in profile, and the
        // channel entry only when uploaderUrl is non-empty.
        val choices = buildList {
            add(Choice("Abspielen", icon = Icons.Default.PlayArrow, onClick = { Nav.play(ref) }))
            if (Profiles.signedIn) {
                add(
                    Choice(
                        "Sp\u00e4ter ansehen",
                        icon = Icons.Default.WatchLater,
                        onClick = { lifecycleScope.launch { YouTubeRepo.addToWatchLater(ref.id) } },
                    )
                )
            }
            if (ref.uploaderUrl.isNotEmpty()) {
                add(
                    Choice(
                        "Kanal \u00f6ffnen: " + ref.uploader,
                        icon = Icons.Default.AccountCircle,
                        onClick = { Nav.push(Screen.Channel(ref.uploaderUrl, ref.uploader)) },
                    )
                )
            }
        }
        ChoiceDialog(ref.title, choices, onDismiss)
    }

    /**
     * While the activity already exists, further shared or opened links arrive here instead of
     * through onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** Handles YouTube links received via share or URL-open. */
    private fun handleIntent(intent: Intent?) {
        // Other actions, or a missing extra or data string, end the handling here.
        val text = when (intent?.action) {
            Intent.ACTION_SEND -> intent.getStringExtra(Intent.EXTRA_TEXT)
            Intent.ACTION_VIEW -> intent.dataString
            else -> null
        } ?: return
        val url = Regex("""https?://\S+""").find(text)?.value ?: return
        val videoId = YouTubeRepo.idFromUrl(url)
        val uri = runCatching { Uri.parse(url) }.getOrNull()
        if (videoId != null) {
            // The t parameter is read as seconds with an optional trailing "s". For example, "90s"
            // becomes 90000 ms, while a value like "1m30s" fails to parse and playback starts with
            // no offset.
            val startSec = uri?.getQueryParameter("t")?.removeSuffix("s")?.toLongOrNull()
            Nav.play(VideoRef(videoId, ""), startSec?.times(1000))
            return
        }
        // A video id takes priority over a playlist, and a playlist over a channel path.
        if (uri == null) return
        uri.getQueryParameter("list")?.let { listId ->
            Nav.push(Screen.Playlist(listId, ""))
            return
        }
        val path = uri.path.orEmpty()
        if (path.startsWith("/@") || path.startsWith("/channel/") ||
            path.startsWith("/c/") || path.startsWith("/user/")
        ) {
            Nav.push(Screen.Channel("https://www.youtube.com$path", ""))
        }
    }

    /**
     * When the activity leaves the foreground, playback stops, the player position is saved, and
     * the whole current Store.data value is written out.
     */
    override fun onStop() {
        super.onStop()
        PlayerManager.exo.playWhenReady = false
        PlayerManager.saveCurrentPosition()
        Store.save(Store.data.value)
    }
}
