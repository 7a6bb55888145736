/*
 * One caption: start and end in milliseconds, with the start inclusive and the end exclusive in
 * Captions.at.
 */
package de.galvanix.tv.player

data class Cue(val startMs: Long, val endMs: Long, val text: String)
