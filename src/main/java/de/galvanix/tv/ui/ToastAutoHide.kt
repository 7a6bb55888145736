/*
 * Clears a shown toast after 3.2 seconds and does nothing when no text is set.
 */
package de.galvanix.tv.ui

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

suspend fun ToastAutoHideImpl(text: MutableState<String?>) { if (text.value != null) { delay(3200); text.value = null } }
