/*
 * Holds either a settings row call or a popup call as one composable function object. The
 * constructor used decides kind and which types first and second carry.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

class SettingRowOrPopup: @Composable () -> Unit {
    private val kind: Byte
    private val first: Any
    private val second: Any
    /**
     * Click handler for a row, dismiss request for a popup.
     */
    private val onClick: () -> Unit
    private val content: @Composable () -> Unit

    constructor(
        label: String,
        requester: FocusRequester,
        onClick: () -> Unit,
        content: @Composable () -> Unit
    ) {
        first = label
        second = requester
        kind = 0.toByte()
        this.onClick = onClick
        this.content = content
    }

    constructor(
        position: PopupPositionProvider,
        dismiss: () -> Unit,
        properties: PopupProperties,
        content: @Composable () -> Unit
    ) {
        first = position
        second = properties
        kind = 1.toByte()
        onClick = dismiss
        this.content = content
    }

    @Composable
    override fun invoke() {
        // Any kind other than 0 shows the popup. The casts succeed only because each constructor
        // fills first and second with its own types.
        when(kind){
            0.toByte() -> {
                SettingRow(
                    label = first as String,
                    focus = second as FocusRequester,
                    onClick = onClick,
                    trailing = content
                )
            }
            else -> {
                // onClick holds the dismiss callback in this case, so the popup's dismiss requests
                // reach the handler supplied to the second constructor.
                Popup(
                    popupPositionProvider = first as PopupPositionProvider,
                    onDismissRequest = onClick,
                    properties = second as PopupProperties,
                    content = content
                )
            }
        }
    }
}
