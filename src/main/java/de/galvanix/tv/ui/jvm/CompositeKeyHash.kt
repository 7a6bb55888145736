/*
 * A layout node's composite-key-hash update: set only when
 * inserting or when the remembered hash differs.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.ComposeUiNode

object CompositeKeyHash {
    @Suppress("EXPOSED_PARAMETER_TYPE")
    @JvmStatic
    fun update(hash: Int, composer: Composer, block: ComposeUiNode.(Int) -> Unit, applier: Composer) {
        if (composer.inserting || composer.rememberedValue() != hash) {
            composer.updateRememberedValue(hash)
            applier.apply(hash, block)
        }
    }
}
