/*
 * Wraps a video reference and a byte selector as a no-argument callback, so any place that takes a
 * () -> Unit can trigger the matching navigation.
 */
package de.galvanix.tv.ui

import de.galvanix.tv.data.VideoRef

/** Video action per classId: 0 plays the video, 1 opens its channel, anything else closes the player first. */
class VideoAction(private val ref: VideoRef, private val classId: Byte) : () -> Unit {
    override fun invoke() = when (classId) {
        0.toByte() -> Nav.play(ref)
        // The channel screen is built from the ref's uploaderUrl and uploader, and Nav.push
        // ignores it if that screen is already on top.
        1.toByte() -> Nav.push(Screen.Channel(ref.uploaderUrl, ref.uploader))
        else -> { Nav.closePlayer(); Nav.push(Screen.Channel(ref.uploaderUrl, ref.uploader)) }
    }
}
