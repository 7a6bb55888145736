/*
 * Loads the model by calling load(false). A null model does nothing.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.PagedListModel

internal suspend fun loadTab(model: PagedListModel?) {
    if (model != null) {
        model.load(false)
    }
}
