/*
 * Composes the player controls inside an animated visibility scope. It reads the account, votes
 * and like states, remembers five callbacks in composer slots, and passes them together with those
 * values to Controls. The callbacks capture the MutableState objects rather than their values, so
 * when called later they act on the shared state.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.animation.AnimatedVisibilityScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.ui.MutableStateAction
import de.galvanix.tv.ui.VideoAction
import kotlinx.coroutines.CoroutineScope
import de.galvanix.tv.ui.jvm.shouldExecute

// Shows the player controls inside an AnimatedVisibility.
@Suppress("EXPOSED_PARAMETER_TYPE")
class PlayerControlsOverlay(
    val playing: NowPlaying,
    val requester: FocusRequester,
    val anchorState: MutableState<*>,
    val scope: CoroutineScope,
    val ref: VideoRef,
    val accState: MutableState<AccState>,
    val votesState: MutableState<Votes?>,
    val likeState: MutableState<Long?>,
    val onStateA: MutableState<*>,
    val onStateB: MutableState<*>,
    val onStateC: MutableState<*>
) : Function3<AnimatedVisibilityScopeImpl, GapComposer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScopeImpl, p2: GapComposer, p3: Int) {
        val composer = p2
        val changed = p3
        // This uses the same skip test as the other items: the body runs unless the composer may
        // skip and the change bits masked with 0x11 equal 16.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Reading the three values here ties this scope to those states, so a change to any of
            // them recomposes the controls.
            val state = accState.value
            val votes = votesState.value
            val likes = likeState.value
            // The seek handler is rebuilt when anchorState or the scope changes. Using or
            // evaluates both checks, so each one records its slot.
            val composerChanged = composer.changed(anchorState) or composer.changedInstance(scope)
            var rememberedValue = composer.rememberedValue()
            if (composerChanged || rememberedValue === Composer.Empty) {
                val newValue = SeekStepAction(scope, anchorState, likeState, onStateA, 0)
                composer.updateRememberedValue(newValue)
                rememberedValue = newValue
            }
            val onSeek = rememberedValue as (Long, Long?) -> Unit
            // The rememberedValue calls must run in the same order in every composition, because
            // each one reads the next slot. This callback and the next two have no keys, so each
            // is built only once.
            var rememberedValue2 = composer.rememberedValue()
            if (rememberedValue2 === Composer.Empty) {
                rememberedValue2 = StateValueSetter(onStateB, 9)
                composer.updateRememberedValue(rememberedValue2)
            }
            val onVolume = rememberedValue2 as (Float) -> Unit
            var rememberedValue3 = composer.rememberedValue()
            if (rememberedValue3 === Composer.Empty) {
                rememberedValue3 = StateValueSetter(accState, 10)
                composer.updateRememberedValue(rememberedValue3)
            }
            val onQuality = rememberedValue3 as (Int?) -> Unit
            var rememberedValue4 = composer.rememberedValue()
            if (rememberedValue4 === Composer.Empty) {
                rememberedValue4 = MutableStateAction(onStateC, 8)
                composer.updateRememberedValue(rememberedValue4)
            }
            val onPrevious = rememberedValue4 as () -> Unit
            // onNext is rebuilt whenever ref is a different instance, so it always captures the
            // current VideoRef.
            val changedInstance = composer.changedInstance(ref)
            var rememberedValue5 = composer.rememberedValue()
            if (changedInstance || rememberedValue5 === Composer.Empty) {
                rememberedValue5 = VideoAction(ref, 2)
                composer.updateRememberedValue(rememberedValue5)
            }
            val onNext = rememberedValue5 as () -> Unit
            Controls(
                playing,
                state,
                votes,
                likes,
                requester,
                onSeek,
                onVolume,
                onQuality,
                onPrevious,
                onNext,
                composer,
                114843648
            )
        } else {
            // When the body is skipped, the previously composed controls stay as they were.
            composer.skipToGroupEnd()
        }
    }
}
