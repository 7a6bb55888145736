/*
 * The indexed cell of the subscriptions' channel row (TwoValueLambda kind 4): ChoiceDialogContent
 * kind 1, a channel card for the SubChannel at the index.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import de.galvanix.tv.ui.MainActivityRootActions

internal fun SubscriptionChannelCell(items: List<*>, actions: MainActivityRootActions, kind: Byte): @Composable LazyItemScope.(Int) -> Unit =
    { index -> ChoiceDialogContent(items, actions, kind).Content(index) }
