/*
 * Calls Controls with the ten values captured at construction and the supplied composer, so the
 * same controls can be composed again from this object.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.account.Votes
import de.galvanix.tv.player.NowPlaying

@Suppress("EXPOSED_PARAMETER_TYPE")
class ControlsContent(
    val playing: NowPlaying,
    val state: AccState,
    val votes: Votes?,
    val seekPosition: Long?,
    val requester: FocusRequester,
    val onSeek: (Long, Long?) -> Unit,
    val onVolume: (Float) -> Unit,
    val onQuality: (Int?) -> Unit,
    val onPrevious: () -> Unit,
    val onNext: () -> Unit,
    i: Int
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(p1: GapComposer, p2: Int) {
        // The changed flags come from Updater.updateChangedFlags applied to a fixed value rather
        // than from p2, and they are passed to Controls as its last argument.
        val i: Int = Updater.updateChangedFlags(114843649)
        Controls(
            playing,
            state,
            votes,
            seekPosition,
            requester,
            onSeek,
            onVolume,
            onQuality,
            onPrevious,
            onNext,
            p1,
            i
        )
    }
}
