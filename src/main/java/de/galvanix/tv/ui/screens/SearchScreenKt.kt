/*
 * The search screen's facade as the code calls it.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.Composer
import de.galvanix.tv.ui.MainActivityRootActions

object SearchScreenKt {
    @JvmStatic fun SearchScreen(actions: MainActivityRootActions, composer: Composer, changed: Int) =
        de.galvanix.tv.ui.screens.SearchScreen(actions, composer, changed)
}
