/*
 * Returns a lazy-item composable whose class id picks between two different items. Id 0 draws the
 * add-account tile, and any other id draws a play/pause icon button. The untyped state is cast to
 * a List for 0 and to Progress otherwise, so callers must pass state of the matching type.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.Progress
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.components.TvIconButton

internal fun AddProfileLambda(
    requester: FocusRequester,
    state: MutableState<*>,
    classId: Byte
): @Composable LazyItemScope.() -> Unit = {
    when (classId.toInt()) {
        0 -> ProfileTile(
            "Konto hinzufügen",
            "",
            false,
            Icons.Filled.Add,
            (if ((state.value as List<*>).isEmpty()) requester else null),
            null
        ) { Nav.push(Screen.Login) }

        else -> TvIconButton(
            imageVector = (if ((state.value as Progress).playing) Icons.Filled.Pause else Icons.Filled.PlayArrow),
            contentDescription = (if ((state.value as Progress).playing) "Pause" else "Abspielen"),
            accent = null,
            accentText = false,
            requester = requester,
            onClick = { PlayerManager.togglePlay() }
        )
    }
}
