/*
 * The shell's screens and parts in the form the code calls them (changed or arguments,
 * then the composer): login, profile picker, settings, update dialog, side menu with its items,
 * the profile tile and the chip. Each hands its restart lambda to its scope; list bodies
 * are the interval lambdas.
 */
package de.galvanix.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.DeviceCode
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.config.UpdateInfo
import de.galvanix.tv.config.Updater
import de.galvanix.tv.data.Store
import de.galvanix.tv.player.Chapter
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.PagedListModel
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.components.Choice
import de.galvanix.tv.ui.components.ChoiceDialog
import de.galvanix.tv.ui.components.TvComponents
import de.galvanix.tv.ui.components.TvFocusable
import de.galvanix.tv.ui.jvm.colorOf
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast
import de.galvanix.tv.ui.resetAllModels
import de.galvanix.tv.ui.theme.LocalPalette

fun LoginScreen(changed: Int, composer: Composer) {
    val c = composer.startRestartGroup(1170524458)
    c.runComposable {
        val palette = LocalPalette.current
        val code = remember { mutableStateOf<DeviceCode?>(null) }
        val error = remember { mutableStateOf<String?>(null) }
        val attempt = remember { mutableIntStateOf(0) }
        val retry = remember { FocusRequester() }
        // Keyed on attempt.intValue, so each retry click cancels the running poll and starts
        // pollDeviceLogin again; the poll is handed the code and error holders the screen reads
        // below.
        LaunchedEffect(attempt.intValue) { pollDeviceLogin(code, error) }
        // Keyed on the error text, so focus moves to the retry button each time a new non-null
        // error appears. Clearing the error to null runs the effect again but requests nothing.
        LaunchedEffect(error.value) { if (error.value != null) requestLoginFocus(retry) }
        Column(Modifier.fillMaxSize().padding(horizontal = 48.dp)) {
            TvComponents.ScreenTitle("Mit Google anmelden", null, currentComposer, 0)
            // There are three cases. With a known code, the URL and user code show. With no code
            // and no error, only the spinner shows. With an error and no code, only the message
            // below shows. A code and an error set together show both.
            val device = code.value
            if (device != null) {
                Text("Öffne auf einem anderen Gerät ${device.verificationUrl} und gib diesen Code ein:", color = colorOf(palette.textSoft))
                Spacer(Modifier.height(20.dp))
                Text(device.userCode, color = colorOf(palette.text), fontSize = 48.sp)
            } else if (error.value == null) {
                Spinner()
            }
            val message = error.value
            if (message != null) {
                TvComponents.Message("Anmeldung fehlgeschlagen", message, null, "Erneut versuchen", retry, { attempt.intValue++ }, currentComposer, 0, 4)
            }
        }
    }
    // The safe call is needed because endRestartGroup returns a scope only when this group read
    // state that can invalidate it. In that case the scope gets a lambda that recomposes the
    // screen by itself.
    c.endRestartGroup()?.updateScope(uncheckedCast(ShellRestartOrKeyLambda(24)))
}

fun ProfilePickerScreen(changed: Int, composer: Composer) {
    val c = composer.startRestartGroup(-1403447217)
    c.runComposable {
        // Both flows are collected as State, so the row recomposes when the profile list or the
        // active profile changes.
        val profiles = Profiles.profiles.collectAsState()
        val active = Profiles.active.collectAsState()
        // The pending-removal holder is created once here and shared with the row content, so it
        // outlives recompositions of individual items.
        val remove = remember { mutableStateOf<Any?>(null) }
        val first = remember { FocusRequester() }
        // Keyed on Unit, so focus is requested once on entry. The first requester is attached only
        // to the first profile's tile (see ProfileItem).
        LaunchedEffect(Unit) { requestProfilePickerFocus(first) }
        Column(Modifier.fillMaxSize().padding(top = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            TvComponents.ScreenTitle("Wer schaut?", null, currentComposer, 0)
            LazyRow(
                contentPadding = PaddingValues(horizontal = 48.dp, vertical = 24.dp), horizontalArrangement = Arrangement.spacedBy(28.dp),
                content = LoginListLambda(uncheckedCast(profiles), first, uncheckedCast(active), remove),
            )
        }
    }
    c.endRestartGroup()?.updateScope(uncheckedCast(ShellRestartOrKeyLambda(25)))
}

/** The picker's choice: makes the profile with [id] active (null: none), then opens Home. */
fun choose(id: String?) {
    // Copying data with the new activeId under Profiles.lock makes this read-copy-write one step
    // against other holders of the lock. A null id selects no profile.
    synchronized(Profiles.lock) { Profiles.data = Profiles.data.copy(activeId = id) }
    // The order here matters: access is cleared before save and publish, and resetAllModels and
    // the background refresh both run before Nav.switchTo. Home is therefore reached only after
    // the models were reset.
    Profiles.access = null
    Profiles.save()
    Profiles.publish()
    resetAllModels()
    AccountRepo.refreshInBackground()
    Nav.switchTo(Screen.Home, true)
}

/** One profile of the picker: its tile chooses it, the button below removes it. */
@Composable
internal fun ProfileItem(profile: Profile, first: FocusRequester, active: MutableState<Any?>, remove: MutableState<Any?>) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Only the first profile's tile takes the picker's first focus.
        val focus = first.takeIf { Profiles.profiles.value.firstOrNull()?.id == profile.id }
        // Highlighted only when the active profile's id equals this one. A null active profile
        // highlights no tile. ProfileActionLambda kind 0 is the tile's choose action and kind 1 is
        // the remove button's action.
        ProfileTile(profile.name, profile.avatar, (active.value as Profile?)?.id == profile.id, null, focus, null, ProfileActionLambda(profile, 0))
        Spacer(Modifier.height(8.dp))
        TvComponents.TvButton("Entfernen", null, null, false, false, null, ProfileActionLambda(profile, 1), currentComposer, 0, 94)
    }
}

/** The picker's last tile: continue without a profile. */
@Composable
internal fun ProfileListFooter(active: MutableState<Any?>, profiles: MutableState<List<Profile>>) {
    val content: Function3<Any?, Any?, Any?, Unit> = ProfileStateItemContent(active, profiles, 1)
    // The content is invoked directly with the current composer, so it composes inline as part of
    // this list item rather than in a group of its own.
    uncheckedCast<(Any?, Composer, Int) -> Unit>(content).invoke(null, currentComposer, 1)
}

/** Round profile tile: avatar, icon or initial (ProfileBoxLambda), with the name below. */
@Composable
fun ProfileTile(
    name: String, imageUrl: String, highlighted: Boolean, icon: ImageVector?, focusRequester: FocusRequester?,
    modifier: Modifier?, onClick: () -> Unit,
) {
    val palette = LocalPalette.current
    // A null modifier falls back to the empty Modifier. Example: the 160dp tile grows to 160 ×
    // 1.08 = 172.8dp when focused, which still fits the 180dp column.
    Column((modifier ?: Modifier).width(180.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        TvFocusable(
            modifier = Modifier.size(160.dp),
            scale = 1.08f,
            focusRequester = focusRequester,
            onClick = onClick,
            content = ProfileBoxLambda(highlighted, palette, imageUrl, icon, name),
        )
        Spacer(Modifier.height(10.dp))
        // maxLines = 1 keeps long names to a single line inside the 180dp width.
        Text(name, color = colorOf(palette.text), maxLines = 1, style = MaterialTheme.typography.titleMedium)
    }
}

/** Chip button: icon and label in a rounded row (MenuItemChipContent kind 1). */
@Composable
fun Chip(label: String, icon: ImageVector?, active: Boolean, emphasized: Boolean, onClick: () -> Unit) {
    val palette = LocalPalette.current
    // Chips take no focus requester, so they can be focused only by moving onto them.
    TvFocusable(
        modifier = Modifier,
        scale = 1.05f,
        focusRequester = null,
        onClick = onClick,
        content = uncheckedCast(MenuItemChipContent(palette, active, emphasized, icon, label)),
    )
}

fun SideMenu(modifier: Modifier, composer: Composer, changed: Int) {
    val c = composer.startRestartGroup(-1916735006)
    c.runComposable {
        val palette = LocalPalette.current
        // Kept as Any? and tested with == true, so any value other than Boolean true counts as
        // collapsed. It starts false.
        val expanded = remember { mutableStateOf<Any?>(false) }
        // Remembered without keys, so the six entries are built once per SideMenu instance.
        val entries = remember {
            listOf(
                MenuEntry(Screen.Search, "Suche", Icons.Filled.Search),
                MenuEntry(Screen.Home, "Startseite", Icons.Filled.Home),
                MenuEntry(Screen.Subs, "Abos", Icons.Filled.Subscriptions),
                MenuEntry(Screen.Shorts, "Shorts", Icons.Filled.Whatshot),
                MenuEntry(Screen.Library, "Bibliothek", Icons.Filled.VideoLibrary),
                MenuEntry(Screen.Settings, "Einstellungen", Icons.Filled.Settings),
            )
        }
        // last() throws on an empty stack, so the menu needs at least one screen on Nav.stack.
        // Only the top screen is marked active.
        val current = Nav.stack.last()
        val open = expanded.value == true
        // The column's focus listener writes expanded through StateValueSetter. That switches the
        // width between 84dp and 250dp and sets the open flag passed to each item.
        Column(
            modifier.background(colorOf(palette.surface)).width(if (open) 250.dp else 84.dp)
                .onFocusChanged(uncheckedCast(StateValueSetter(expanded, 0))).padding(vertical = 28.dp, horizontal = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            for (entry in entries) {
                // Each click lambda captures its own loop entry, so every item switches to its own
                // screen.
                MenuItem(entry.label, entry.icon, current == entry.screen, open, { Nav.switchTo(entry.screen) }, currentComposer, 0)
            }
        }
    }
    // The restart lambda calls SideMenu again with the same modifier and the composer the scope
    // supplies.
    c.endRestartGroup()?.updateScope { nc, _ -> SideMenu(modifier, nc, changed or 1) }
}

fun MenuItem(label: String, icon: ImageVector, active: Boolean, expanded: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
    val c = composer.startRestartGroup(-846244914)
    c.runComposable {
        val palette = LocalPalette.current
        // Scale 1.0 means menu items do not zoom on focus, unlike chips (1.05) and profile tiles
        // (1.08).
        TvFocusable(
            modifier = Modifier,
            scale = 1.0f,
            focusRequester = null,
            onClick = onClick,
            content = uncheckedCast(MenuItemChipContent(palette, active, icon, label, expanded)),
        )
    }
    // The restart lambda captures every parameter, so a recomposition of this item replays the
    // call with the same label, icon, flags and click action.
    c.endRestartGroup()?.updateScope(uncheckedCast(MenuItemRestartLambda(label, icon, active, expanded, onClick, changed)))
}

fun UpdateDialog(changed: Int, composer: Composer) {
    val c = composer.startRestartGroup(2063120446)
    c.runComposable {
        // Reading Store.data here recomposes the dialog host on any store change, not only when
        // pendingUpdate changes.
        val info = Store.data.collectAsState().value.pendingUpdate
        // Remembered without keys, so once the user dismisses the dialog it stays hidden while
        // this composable stays composed, even if pendingUpdate changes to another value.
        val dismissed = remember { mutableStateOf<Any?>(false) }
        if (info != null && dismissed.value != true) {
            val palette = LocalPalette.current
            val updateState = Updater.state.collectAsState()
            val install = remember { FocusRequester() }
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            // The dismiss request only sets the local flag. The pending update itself stays in
            // Store.
            Dialog({ dismissed.value = true }) {
                val body: Function2<Any?, Any?, Any?> = UpdateDialogDetailsContent(palette, info, uncheckedCast(updateState), install, context, scope, dismissed)
                uncheckedCast<(Composer, Int) -> Any?>(body).invoke(currentComposer, 1)
            }
            // Keyed on info, so the install button is focused again when a different update
            // arrives. The effect sits inside the condition and is cancelled when the dialog
            // hides.
            LaunchedEffect(info) { requestFieldFocus(install) }
        }
    }
    c.endRestartGroup()?.updateScope(uncheckedCast(ShellRestartOrKeyLambda(0)))
}

/** Install step of the update dialog: downloads the APK with progress and starts the installer. */
suspend fun updateDialog(context: Context, info: UpdateInfo) = Updater.downloadAndInstall(context, info)

/** "Gesehene entfernen" of the Watch Later playlist. */
suspend fun playlistScreen(videos: ArrayList<*>, model: PagedListModel) = removeWatchedFromPlaylist(uncheckedCast(videos), model)

/** Chapter picker choice. */
fun seekToChapter(chapter: Chapter) = PlayerManager.exo.seekTo(chapter.startMs)

/** Queue picker choice. */
fun playQueueIndex(index: Int) = PlayerManager.playAt(index)

fun SettingsScreen(changed: Int, composer: Composer) {
    val c = composer.startRestartGroup(-1630296412)
    c.runComposable {
        // The whole settings list is rebuilt from Store.data, so each store change recomposes the
        // screen.
        val settings = Store.data.collectAsState().value.settings
        val profile = Profiles.active.collectAsState()
        val choice = remember { mutableStateOf<Pair<String, List<Choice>>?>(null) }
        val textEdit = remember { mutableStateOf<TextEdit?>(null) }
        val scope = rememberCoroutineScope()
        val requester = remember { FocusRequester() }
        // Runs once when the screen is entered and passes the requester that the list content
        // attaches to its focus target.
        LaunchedEffect(Unit) { requestContentFocus(true, requester) }
        LazyColumn(
            Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 60.dp),
            content = ScreenListContent(settings, requester, choice, uncheckedCast(profile), textEdit, scope),
        )
        // The title and choices come from destructuring the Pair. The close callback sets choice
        // to null, which removes the dialog on the next composition.
        choice.value?.let { (title, choices) -> ChoiceDialog(title, choices) { choice.value = null } }
        // Works the same way for text edits. Both dialogs can be shown together if both holders
        // are set.
        textEdit.value?.let { edit -> TextEditDialog(edit) { textEdit.value = null } }
    }
    c.endRestartGroup()?.updateScope(uncheckedCast(ShellRestartOrKeyLambda(27)))
}

/** Settings section header. */
internal fun section(title: String): @Composable LazyItemScope.() -> Unit = { Section(title) }

/** Nav.play in the argument order of the queue click (resume position, then the queue). */
internal fun Nav.play(ref: de.galvanix.tv.data.VideoRef, resumeMs: Long?, queue: List<de.galvanix.tv.data.VideoRef>) = play(ref, queue, resumeMs)
