/*
 * Pairs the chosen video and audio streams with a height. Either stream may be null.
 */
package de.galvanix.tv.player

data class Selection(val video: VStream?, val audio: AStream?, val height: Int)
