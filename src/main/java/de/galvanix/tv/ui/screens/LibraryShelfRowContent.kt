/*
 * Builds each row of a lazy shelf list from its index. Every row gets the shared actions, and only
 * index 0 gets the focus requester.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.focus.FocusRequester
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.MainActivityRootActions
import de.galvanix.tv.ui.components.ShelfRow
import kotlin.jvm.functions.Function4
import de.galvanix.tv.ui.jvm.shouldExecute

/**
 * eine Regalzeile je Index; nur das erste Regal bekommt den
 * FocusRequester
 */
internal class LibraryShelfRowContent(
    private val state: ArrayList<Shelf>,
    private val actions: MainActivityRootActions,
    private val first: FocusRequester,
) : Function4<LazyItemScope, Int, GapComposer, Int, Unit> {
    override fun invoke(`$this$itemsIndexed`: LazyItemScope, `index`: Int, `$composer`: GapComposer, `$changed`: Int) {
        var `$dirty`: Int = `$changed`
        // When the caller left scope and index undetermined, bits 4/2 and 32/16 record whether
        // each one changed.
        if ((`$changed` and 6) == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(`$this$itemsIndexed`)) 4 else 2)
        }
        if ((`$changed` and 48) == 0) {
            `$dirty` = `$dirty` or (if (`$composer`.changed(`index`)) 32 else 16)
        }
        // The row runs unless the masked flags equal 146 (scope 2, index 16, plus bit 128 from
        // $changed); e.g. a changed index sets 32, so the row recomposes.
        if (`$composer`.shouldExecute(`$dirty` and 1, (`$dirty` and 147) != 146)) {
            `$composer`.startReplaceGroup(-428558267)
            ShelfRow(
                 state[`index`],
                 actions,
                 null,
                 if (`index` == 0) this.first else null,
                null,
                null,
                `$composer`,
                 8,
                52
            )
            `$composer`.endReplaceGroup()
        } else {
            // Unchanged rows keep their previous output.
            `$composer`.skipToGroupEnd()
        }
    }
}
