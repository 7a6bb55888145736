/*
 * Keeps app navigation as Compose state: a screen back stack that starts at Home, a player-open
 * flag, and a content-focus request. Composables that read these recompose when they change.
 * Opening the player, pushing and replacing screens all set the focus flag. Back presses first
 * close the player, then pop the stack, and finally fall back to Home.
 */
package de.galvanix.tv.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.PlayerManager

internal object Nav {
    val stack = mutableStateListOf<Screen>(Screen.Home)
    var playerOpen by mutableStateOf(false)
        private set
    /** When true, the active page grabs focus for its content. Set on navigation. */
    var wantContentFocus by mutableStateOf(true)

    /** Main tab screens. */
    val tabs = listOf(Screen.Search, Screen.Home, Screen.Subs, Screen.Shorts, Screen.Library, Screen.Settings)

    fun play(ref: VideoRef, queue: List<VideoRef> = listOf(ref), resumeMs: Long? = null) {
        // The start index is found by id, so the first queue entry whose id matches ref is used.
        PlayerManager.play(queue.indexOfFirst { it.id == ref.id }, ref, resumeMs, queue)
        playerOpen = true
    }
    /** Plays a single video from [resumeMs], as links opened from outside do. */
    fun play(ref: VideoRef, resumeMs: Long?) = play(ref, listOf(ref), resumeMs)

    /** The screen on top of the stack. */
    val current: Screen get() = stack.last()

    fun closePlayer() { PlayerManager.stop(); playerOpen = false; wantContentFocus = true }
    /**
     * Pushing the screen that is already on top, compared with !=, changes nothing and does not
     * request focus.
     */
    fun push(s: Screen) { if (stack.lastOrNull() != s) { stack.add(s); wantContentFocus = true } }
    /** Replace the whole stack with a single screen. */
    fun switchTo(s: Screen, wantFocus: Boolean = true) {
        stack.clear(); stack.add(s); wantContentFocus = wantFocus
    }
    /** Returns true if it consumed the back press. */
    fun back(): Boolean {
        if (playerOpen) { closePlayer(); return true }
        // For example, [Home, Channel] pops to [Home], [Search] is replaced by [Home], and [Home]
        // with the player closed returns false, so the press is left unhandled.
        if (stack.size > 1) { stack.removeAt(stack.size - 1); wantContentFocus = true; return true }
        // Root non-Home tab → jump to Home rather than leaving the back press unconsumed.
        if (stack.last() != Screen.Home) { switchTo(Screen.Home, wantFocus = true); return true }
        return false
    }
}
