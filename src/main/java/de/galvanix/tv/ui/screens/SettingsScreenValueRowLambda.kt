/*
 * Wraps a ValueRow call in a reusable composable function object that holds its label, displayed
 * value, focus requester and click handler until Compose invokes it.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

class SettingsScreenValueRowLambda(private val label: String, private val value: String, private val requester: FocusRequester, private val onClick: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ValueRow(
            label = label,
            value = value,
            focus = requester,
            onClick = onClick
        )
    }
}
