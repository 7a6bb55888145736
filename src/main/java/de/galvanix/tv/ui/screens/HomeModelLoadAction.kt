/*
 * Calls HomeModel.load with false; the scope argument is not used.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.HomeModel
import kotlinx.coroutines.CoroutineScope

suspend fun homeModelLoadAction(
    value: CoroutineScope
) {
    HomeModel.load(false)
}
