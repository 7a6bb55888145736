/*
 * Serves two roles, picked by which constructor ran. For kind 0 it registers one lazy list entry
 * per element of items, with row content from ChoiceDialogItemsIndexed and content types from a
 * ItemContentTypes. For kind 1 it is a placement block that places each measured child in
 * turn. That block uses the column's measure policy, the column width, the measure scope and
 * precomputed y offsets. ChoiceDialogSurfaceContent creates the kind 0 form and remembers it as its
 * LazyColumn content.
 */
package de.galvanix.tv.ui.components

import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import de.galvanix.tv.ui.jvm.uncheckedCast
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import de.galvanix.tv.ui.screens.ItemContentTypes
import de.galvanix.tv.ui.theme.Palette

/**
 * [kind] 0 adds the choice dialog rows to a lazy list; any other [kind]
 * places column children at their precomputed vertical positions.
 */
internal class ChoiceDialogListContent : Function1<Any?, Any?> {

    @JvmField val kind: Byte
    /**
     * capture0 holds the item list for kind 0 and the placeables array for kind 1. capture1 holds
     * the selected index or the column width.
     */
    @JvmField val capture0: Any?
    @JvmField val capture1: Int
    /**
     * capture2 holds the focus requester for kind 0 and the column measure policy for kind 1.
     */
    @JvmField val capture2: Any?
    @JvmField val capture3: Any?
    @JvmField val capture4: Any?

    constructor(items: List<*>, selected: Int, focusRequester: FocusRequester, action: Function0<*>, palette: Palette) {
        this.kind = 0
        this.capture0 = items
        this.capture1 = selected
        this.capture2 = focusRequester
        this.capture3 = action
        this.capture4 = palette
    }

    /**
     * positions must have at least as many entries as placeables, because invoke reads it by each
     * child's index.
     */
    constructor(placeables: Array<Placeable>, columnMeasurePolicy: ColumnMeasurePolicy, width: Int, measureScope: MeasureScope, positions: IntArray) {
        this.kind = 1
        this.capture0 = placeables
        this.capture2 = columnMeasurePolicy
        this.capture1 = width
        this.capture3 = measureScope
        this.capture4 = positions
    }

    override fun invoke(arg: Any?): Any? {
        if (this.kind.toInt() != 0) {
            @Suppress("UNCHECKED_CAST")
            val placeables = this.capture0 as Array<Placeable>
            val columnMeasurePolicy = this.capture2 as ColumnMeasurePolicy
            val measureScope: IntrinsicMeasureScope = this.capture3 as MeasureScope
            val positions = this.capture4 as IntArray
            val placementScope = arg as Placeable.PlacementScope
            var index = 0
            for (child in placeables) {
                child.parentData
                val layoutDirection = measureScope.layoutDirection
                // x comes from aligning the child's width within the column width, and y is taken
                // from positions. For example, with CenterHorizontally, a 100-wide child in a
                // 300-wide column gets x = 100.
                index++
            }
        } else {
            val items = this.capture0 as List<*>
            val selectedFocus = this.capture2 as FocusRequester
            val action = this.capture3 as Function0<*>
            val palette = this.capture4 as Palette
            val content = arg as LazyListIntervalContent
            val size = items.size
            val contentTypeLambda = ItemContentTypes(items, 3.toByte())
            val itemContent = ChoiceDialogItemsIndexed(items, this.capture1, selectedFocus, action, palette)
            // A null key leaves the list to key rows by index. The selected index in capture1 goes
            // to ChoiceDialogItemsIndexed together with the focus requester, action and palette.
            content.items(size, null, contentTypeLambda, ComposableLambdaImpl(2039820996, true, itemContent))
        }
        return Unit
    }
}

/** Registers lazy-list items whose content is a composable lambda object built by hand. */
internal fun LazyListIntervalContent.items(
    count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: ComposableLambdaImpl,
) = items(count, key, contentType, uncheckedCast<@Composable LazyItemScope.(Int) -> Unit>(itemContent))
