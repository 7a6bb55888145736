/*
 * The activity's root composables in the composer-level form the lambdas call: Root
 * (theme around MainActivityRootContent's body), ToastHost and VideoMenu, each handing its restart
 * lambda to the composer.
 */
package de.galvanix.tv.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.WatchLater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.Store
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.components.ChoiceDialog
import de.galvanix.tv.ui.jvm.ComposableLambdaImpl
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.theme.GalvaNixTheme
import kotlinx.coroutines.launch

fun MainActivity.Root(changed: Int, composer: Composer) {
    val c = composer.startRestartGroup(-1451213906)
    c.runComposable {
        GalvaNixTheme(
            Store.data.collectAsState().value.settings.theme,
            ComposableLambdaImpl(1209352436, true, MainActivityRootContent(this, 1.toByte())),
        )
    }
    c.endRestartGroup()?.updateScope(uncheckedCast(MainActivityRootContent(this, changed)))
}

@JvmName("toastHost")
fun MainActivity.ToastHost(modifier: Modifier, composer: Composer, changed: Int) = composer.runComposable {
    val text = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { ToastHostImpl(text) }
    LaunchedEffect(text.value) { ToastAutoHideImpl(text) }
    AnimatedVisibility(
        text.value != null, modifier, enter = fadeIn(), exit = fadeOut(),
        content = ComposableLambdaImpl(-1867593410, true, ToastAndSettingsRowContent(uncheckedCast(text), 0)),
    )
}

@JvmName("videoMenu")
fun MainActivity.VideoMenu(ref: VideoRef, onDismiss: () -> Unit, composer: Composer, changed: Int) {
    val c = composer.startRestartGroup(1876450217)
    val choices = buildList {
        add(Choice("Abspielen", icon = Icons.Default.PlayArrow, action = VideoAction(ref, 0)))
        if (Profiles.signedIn) {
            add(Choice("Sp\u00e4ter ansehen", icon = Icons.Default.WatchLater, action = { lifecycleScope.launch { addToWatchLater(ref) } }))
        }
        if (ref.uploaderUrl.isNotEmpty()) {
            add(Choice("Kanal \u00f6ffnen: " + ref.uploader, icon = Icons.Default.AccountCircle, action = VideoAction(ref, 1)))
        }
    }
    ChoiceDialog(ref.title, choices, onDismiss, c, 0)
    c.endRestartGroup()?.updateScope(uncheckedCast(ChoiceDialogRestartLambda(this, ref, onDismiss, changed, 0)))
}
