/*
 * Stands for the runtime's file-private SaveableHolder, whose refresh one library branch of
 * LoadCommentsAction holds. Nothing in the app creates one.
 */
package de.galvanix.tv.ui.jvm

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

class SaveableHolder<T>(
    var saver: Saver<T, Any>,
    var registry: SaveableStateRegistry?,
    var key: String,
    var value: T,
    var inputs: Array<Any?>,
) {
    var entry: SaveableStateRegistry.Entry? = null

    fun register() {
        entry = registry?.registerProvider(key) { value }
    }
}
