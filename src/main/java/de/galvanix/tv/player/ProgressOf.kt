/*
 * Builds a Progress snapshot with named arguments, which the Java constructor does not take;
 * PlayerManager.updateProgress calls it.
 */
package de.galvanix.tv.player

internal fun progressOf(
    position: Long,
    duration: Long,
    bufferedPosition: Long,
    playing: Boolean,
    buffering: Boolean,
    ended: Boolean
): Progress = Progress(position, duration, bufferedPosition, playing, buffering, ended)
