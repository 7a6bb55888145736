/*
 * The text context menu provider's ContextMenu as the code calls it, with the composer.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.runtime.Composer

internal fun BasicTextContextMenuProvider.ContextMenu(anchor: Function0<*>, composer: Composer, changed: Int) =
    composer.runComposable { ContextMenu(uncheckedCast(anchor)) }
