/*
 * Maps remote media keys on the player screen to PlayerManager actions and seeks. Every event
 * first stamps lastKey, then only key-down events are acted on. Handled keys return true so the
 * event is consumed, and any other key returns false so it passes on.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import de.galvanix.tv.player.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Handles media keys on key down; every key event updates the last-key timestamp.
internal class PlayerScreenKeyHandler(private val lastKey : MutableLongState, private val scope : CoroutineScope, private val progress : MutableState<PlaybackProgress?>, private val pendingSeek : MutableState<Long>, private val seekJob : MutableState<Job?>) : Function1<KeyEvent, Boolean> {
    override fun invoke(event: KeyEvent): Boolean {
        val kev = event.nativeKeyEvent;
        // The stamp comes before the key-down filter, so key-up events also count as activity.
        this.lastKey.longValue = System.currentTimeMillis();
        if (event.type != KeyEventType.KeyDown) return false;
        val key = event.key;
        // All three play keys lead to the same togglePlay call.
        if (key == Key.MediaPlayPause || key == Key.MediaPlay || key == Key.MediaPause) {
            PlayerManager.togglePlay();
            return true
        };
        if (key == Key.MediaFastForward) {
            // The native repeat count tells seekStep how often a held key has auto-repeated.
            // Direction 1 seeks forward and -1 backward, both sharing the pending seek and job
            // state.
            seekStep(this.scope, this.progress, this.pendingSeek, this.seekJob, 1, kev.getRepeatCount());
            return true
        };
        if (key == Key.MediaRewind) {
            seekStep(this.scope, this.progress, this.pendingSeek, this.seekJob, -1, kev.getRepeatCount());
            return true
        };
        if (key == Key.MediaNext) {
            PlayerManager.next();
            return true
        };
        if (key == Key.MediaPrevious) {
            PlayerManager.previous();
            return true
        };
        return false
    }
}
