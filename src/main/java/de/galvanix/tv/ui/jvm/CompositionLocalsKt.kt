/*
 * Stands for the ui platform facade that provides the common composition locals of an owner.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.Composer
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.UriHandler

@OptIn(ExperimentalComposeUiApi::class)
internal object CompositionLocalsKt {
    fun ProvideCommonCompositionLocals(owner: Owner, uriHandler: UriHandler, content: Any, composer: Composer, changed: Int) =
        composer.runComposable { androidx.compose.ui.platform.ProvideCommonCompositionLocals(owner, uriHandler, uncheckedCast(content)) }
}
