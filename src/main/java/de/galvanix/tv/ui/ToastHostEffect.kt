/*
 * Routes both player events and app toasts into one shared text state, so whichever emitted most
 * recently is the text shown.
 */
package de.galvanix.tv.ui

import androidx.compose.runtime.MutableState

import de.galvanix.tv.player.PlayerManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.ToastHostImpl(text: MutableState<String?>) {
    // Launched as a child so player events are collected at the same time as the toast collection
    // below, which suspends this function.
    launch { PlayerManager.events.collect { text.value = it } }
    Toasts.flow.collect { text.value = it }
}
