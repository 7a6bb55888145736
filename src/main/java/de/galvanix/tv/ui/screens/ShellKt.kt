/*
 * The shell's facade as the code calls it: ShellKt.HomeScreen(actions, composer, changed)
 * and the like, plus its static composable items (spinner and settings headers). Members are
 * static for the Java callers.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.jvm.runComposable
import de.galvanix.tv.ui.jvm.uncheckedCast

/**
 * Forwards static calls to the package-level screen composables and player helpers of the same
 * names, so callers reach them through one object. Most forwards pass composer and changed
 * straight through; ProfileTile instead wraps its call in composer.runComposable and re-types its
 * callback with uncheckedCast. The fields hold composable list-item lambdas: a loading spinner,
 * the settings headers made by section, an installed-version row, and the player's previous and
 * next items.
 */
object ShellKt {
    /**
     * The caller's change mask reaches HomeScreen unaltered, so its skip decisions rest on the
     * caller's flags; the three screen forwards below work the same way.
     */
    @JvmStatic fun HomeScreen(actions: MainActivityRootActions, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.HomeScreen(actions, composer, changed)

    @JvmStatic fun LibraryScreen(actions: MainActivityRootActions, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.LibraryScreen(actions, composer, changed)

    @JvmStatic fun SubscriptionsScreen(actions: MainActivityRootActions, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.SubscriptionsScreen(actions, composer, changed)

    @JvmStatic fun PlayerScreen(actions: MainActivityRootActions, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.PlayerScreen(actions, composer, changed)

    /**
     * changed and defaults are accepted but not forwarded, and null icon, focusRequester or
     * modifier values go to ProfileTile as they are.
     */
    @JvmStatic fun ProfileTile(
        name: String, imageUrl: String, highlighted: Boolean, icon: ImageVector?, focusRequester: FocusRequester?,
        modifier: Modifier?, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int,
    ) = composer.runComposable {
        // onClick arrives as Function0 of any result and is re-typed by uncheckedCast to what
        // ProfileTile takes; a mismatched result type is not caught here.
        de.galvanix.tv.ui.screens.ProfileTile(name, imageUrl, highlighted, icon, focusRequester, modifier, uncheckedCast(onClick))
    }

    /**
     * A null id is passed on to choose unchanged.
     */
    @JvmStatic fun `ProfilePickerScreen$choose`(id: String?) = choose(id)

    /** Home list item while shelves load. */
    @JvmField val `_lambda$_1652164040`: @Composable LazyItemScope.() -> Unit = { Spinner() }

    // Settings list headers, in list order.
    @JvmField val `_lambda$_848093184`: @Composable LazyItemScope.() -> Unit = {
        de.galvanix.tv.ui.components.TvComponents.ScreenTitle("Einstellungen", null, androidx.compose.runtime.currentComposer, 0)
    }
    /**
     * Each header is built once, when ShellKt is initialized, so every list that uses a field
     * shares that one value returned by section.
     */
    @JvmField val `_lambda$_866925065` = section("Wiedergabe")
    @JvmField val `lambda$1881928894` = section("SponsorBlock")
    @JvmField val `lambda$454921466` = section("Inhalte")
    @JvmField val `lambda$405868221` = section("Konto")
    @JvmField val `lambda$356814976` = section("Verlauf")
    @JvmField val `lambda$1755768578` = section("Darstellung")
    @JvmField val `_lambda$_1483617831` = section("Netzwerk")
    @JvmField val `_lambda$_84664229` = section("Updates")
    /**
     * Any exception from getPackageInfo, or a null versionName, shows an empty string; the row's
     * click handler does nothing.
     */
    @JvmField val `_lambda$_1532671076`: @Composable LazyItemScope.() -> Unit = {
        val context = androidx.compose.ui.platform.LocalContext.current
        val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()
        ValueRow("Installierte Version", version) {}
    }

    // Player screen parts (the player helper's members).
    @JvmStatic fun toggleSub(scope: kotlinx.coroutines.CoroutineScope, ref: de.galvanix.tv.data.VideoRef, avatar: String, acc: AccState, onAcc: Function1<*, *>) =
        de.galvanix.tv.ui.screens.toggleSub(scope, ref, avatar, acc, uncheckedCast(onAcc))

    /**
     * Null dir or repeat become 0 before seekStep runs; for example dir null and repeat 2 call
     * seekStep with 0 and 2.
     */
    @JvmStatic fun `PlayerScreen$seekStep`(
        scope: kotlinx.coroutines.CoroutineScope, progress: androidx.compose.runtime.MutableState<*>,
        pending: androidx.compose.runtime.MutableState<*>, job: androidx.compose.runtime.MutableState<*>, dir: Int?, repeat: Int?,
    ) = seekStep(scope, progress, pending, job, dir ?: 0, repeat ?: 0)

    @JvmStatic fun SeekInfo(playing: de.galvanix.tv.player.NowPlaying, position: Long, duration: Long, offset: Long, visible: Boolean, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.SeekInfo(playing, position, duration, offset, visible, composer, changed)

    @JvmStatic fun CaptionText(text: String, raised: Boolean, modifier: Modifier, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.CaptionText(text, raised, modifier, composer, changed)

    @JvmStatic fun StoryboardThumb(board: de.galvanix.tv.player.Storyboard, positionMs: Long, modifier: Modifier, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.StoryboardThumb(board, positionMs, modifier, composer, changed)

    /**
     * markers is a raw ArrayList, so its element type is not checked on the way to ProgressBar.
     */
    @JvmStatic fun ProgressBar(
        position: Long, duration: Long, buffered: Long, markers: java.util.ArrayList<*>, modifier: Modifier, focused: Boolean,
        composer: Composer, changed: Int,
    ) = de.galvanix.tv.ui.screens.ProgressBar(position, duration, buffered, markers, modifier, focused, composer, changed)

    /**
     * Unlike ProfileTile, changed and defaults are forwarded and onClick passes without
     * uncheckedCast.
     */
    @JvmStatic fun CompactVideoRow(
        video: de.galvanix.tv.data.VideoRef, modifier: Modifier?, active: Boolean, onClick: Function0<*>, composer: Composer, changed: Int, defaults: Int,
    ) = de.galvanix.tv.ui.screens.CompactVideoRow(video, modifier, active, onClick, composer, changed, defaults)

    /** Previous and next buttons of the player controls. */
    @JvmField val `_lambda$_1655045205`: @Composable LazyItemScope.() -> Unit = previousItem
    /**
     * previousItem and nextItem are read once at object initialization, so these fields keep the
     * lambdas they held at that moment.
     */
    @JvmField val `_lambda$_1108652564`: @Composable LazyItemScope.() -> Unit = nextItem
}
