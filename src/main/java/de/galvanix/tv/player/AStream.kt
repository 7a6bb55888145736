/*
 * Describes one audio stream by URL, bitrate, MIME type, original flag and language.
 */
package de.galvanix.tv.player

data class AStream(val url: String, val kbps: Int, val mime: String, val original: Boolean, val language: String)
