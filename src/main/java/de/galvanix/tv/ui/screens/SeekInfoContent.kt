/*
 * Wraps a call to `ShellKt.SeekInfo` as a composable two-argument function, capturing the player,
 * the position, duration and offset values, visibility, and the change flags.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.player.NowPlaying

@Suppress("EXPOSED_PARAMETER_TYPE")
class SeekInfoContent(
  val playing: NowPlaying,
  val position: Long,
  val duration: Long,
  val offset: Long,
  val visible: Boolean,
  flags: Int,
) : Function2<GapComposer, Int, Unit> {
  val flags: Short = flags.toShort()

  override fun invoke(composer: GapComposer, changed: Int) {
    // Bit 1 is always ORed into the stored flags before they are passed on, and the incoming
    // `changed` argument is not used.
    val changedFlags = Updater.updateChangedFlags(flags.toInt() or 1)
    ShellKt.SeekInfo(playing, position, duration, offset, visible, composer, changedFlags)
  }
}
