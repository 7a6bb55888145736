/*
 * Runs one of three click actions chosen by classId. All captured values are typed Any? and cast
 * when used, so a value of the wrong type fails with a ClassCastException when invoke is called.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.NowPlaying
import de.galvanix.tv.player.VideoDetails
import kotlinx.coroutines.CoroutineScope

class UploaderSubscribeAction(
    val scope: Any?,
    val ref: Any?,
    val details: Any?,
    val state: Any?,
    val function: Any?,
    val classId: Byte
) : Function0<Unit> {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                // Here details is a VideoDetails or null, and null sends an empty avatar string to
                // toggleSub.
                val videoDetails = details as VideoDetails?
                ShellKt.toggleSub(
                    scope as CoroutineScope,
                    ref as VideoRef,
                    if (videoDetails != null) videoDetails.uploaderAvatar else "",
                    state as AccState,
                    function as (VideoRef) -> Unit
                )
            }
            // Passes the four cast values, in this order, to PopupLayout.updateParameters.
            1 -> (scope as PopupLayout).updateParameters(
                ref as Function0<Unit>,
                details as PopupProperties,
                state as String,
                function as LayoutDirection
            )
            else -> {
                // Any other classId treats details as a NowPlaying and reads its details, falling
                // back to an empty avatar string when they are null.
                val nowPlaying = details as NowPlaying
                val videoDetails = nowPlaying.details
                ShellKt.toggleSub(
                    scope as CoroutineScope,
                    ref as VideoRef,
                    if (videoDetails != null) videoDetails.uploaderAvatar else "",
                    state as AccState,
                    function as (VideoRef) -> Unit
                )
            }
        }
    }
}
