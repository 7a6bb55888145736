/*
 * The focus target every TV control is built on: grows by scale while focused, runs onClick on
 * the remote's centre key (onLongClick on a long press) and tells its content whether it is
 * focused.
 */
package de.galvanix.tv.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TvFocusable(
    modifier: Modifier = Modifier,
    scale: Float = 1.05f,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    content: @Composable BoxScope.(Boolean) -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shown by animateFloatAsState(if (focused) scale else 1f, label = "focusScale")
    Box(
        modifier
            .graphicsLayer { scaleX = shown; scaleY = shown }
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            // Focusable in touch mode as well, not only once a key has been pressed.
            .focusProperties { canFocus = true }
            .combinedClickable(interactionSource = null, indication = null, onLongClick = onLongClick, onClick = onClick),
    ) {
        content(focused)
    }
}

/** The same focus target, under the parameter names the choice dialog rows pass. */
@Composable
fun TvFocusable(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusScale: Float,
    focusRequester: FocusRequester?,
    content: @Composable BoxScope.(Boolean) -> Unit,
) = TvFocusable(modifier, focusScale, focusRequester, onClick, null, content)
