/*
 * Stands for the runtime's Updater value class and the runtime facades that code reaches
 * through it.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.ComposeUiNode

object Updater {
    /**
     * Wraps the composer in the runtime Updater and calls set, which applies block to the current
     * node with value when inserting or when value differs from the remembered one.
     */
    @JvmStatic
    fun <T, V> set_impl(composer: Composer, value: V, block: T.(V) -> Unit) =
        androidx.compose.runtime.Updater<T>(composer).set(value, block)

    /**
     * Reconciles the current node with ApplyOnDeactivatedNodeAssertion as the block;
     * ButtonItemContent calls it after setting the key hash and before setting the modifier.
     */
    @JvmStatic
    fun reconcile_impl(composer: Composer) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)

    /**
     * Returns the runtime's result for flags; AutoFocusRestartLambda passes its saved flags with
     * bit 0 set.
     */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    fun `mutableStateOf$default`(value: Any?): MutableState<Any?> = mutableStateOf(value)

    /**
     * The runtime relaunches block whenever key changes between compositions.
     */
    fun LaunchedEffect(composer: Composer, key: Any?, block: Function2<*, *, *>) =
        composer.runComposable { androidx.compose.runtime.LaunchedEffect(key, uncheckedCast(block)) }

    fun createCompositionCoroutineScope(composer: Composer): kotlinx.coroutines.CoroutineScope =
        composer.callComposable { androidx.compose.runtime.rememberCoroutineScope() }

    fun <T> rememberUpdatedState(value: T, composer: Composer): androidx.compose.runtime.State<T> =
        composer.callComposable { androidx.compose.runtime.rememberUpdatedState(value) }

    fun DisposableEffect(key: Any?, effect: Function1<*, *>, composer: Composer) =
        composer.runComposable { androidx.compose.runtime.DisposableEffect(key, uncheckedCast(effect)) }
}
