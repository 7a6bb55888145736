/*
 * Wraps a ToggleRow call with a fixed label, checked state and click handler as a composable
 * function object.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composable

class SettingsScreenToggleRowLambda(private val label: String, private val checked: Boolean, private val onClick: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ToggleRow(label = label, on = checked, onClick = onClick)
    }
}
