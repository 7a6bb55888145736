/*
 * Builds lazy-list content, lazy-grid content and box placement from one Function1 type. Each
 * constructor stores its six arguments in the untyped slots first to sixth and sets kind, and
 * invoke casts the slots back and runs the branch for that kind. Kind 0 lays out the home list,
 * kind 2 fills one shelf row, kind 3 adds a single grid item, kind 1 places measured children in a
 * box, and any other kind builds the settings list. A constructor must write each argument to the
 * slot its branch reads, or the casts in invoke throw ClassCastException.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.jvm.BoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.MutableState
import de.galvanix.tv.ui.jvm.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.SponsorBlock
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.Shelf
import de.galvanix.tv.ui.MainActivity
import de.galvanix.tv.ui.PagedListModel
import de.galvanix.tv.ui.ShelvesState
import de.galvanix.tv.ui.components.ShelfRowItemsIndexedAction
import de.galvanix.tv.ui.theme.Palette
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ScreenListContent : Function1<Any?, Unit> {
    /**
     * Chooses the branch of invoke. Values 0 to 3 have their own branch, and every other value,
     * including the 4 set for settings, takes the else branch.
     */
    val kind: Byte

    /**
     * Untyped slots whose meaning depends on kind. The same argument, such as the focus requester,
     * lands in a different slot for each constructor, so read the matching constructor before
     * changing a branch.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?

    constructor(
        settings: Settings,
        requester: FocusRequester,
        state: MutableState<*>,
        profile: MutableState<*>,
        proxyState: MutableState<*>,
        scope: CoroutineScope
    ) {
        kind = 4
        first = settings
        fourth = requester
        second = state
        third = profile
        sixth = proxyState
        fifth = scope
    }

    /**
     * Slots for kind 2: the shelf whose items become the row, plus the callbacks and list handed
     * unchanged to each row item.
     */
    constructor(
        shelf: Shelf,
        requester: FocusRequester,
        actions: MainActivity.Root.Actions,
        itemAction: Function1<*, *>,
        action: Function0<*>,
        list: List<*>
    ) {
        kind = 2
        first = shelf
        fourth = requester
        fifth = actions
        second = itemAction
        third = action
        sixth = list
    }

    /**
     * Slots for kind 3. All six values are passed to the single grid item in the same order the
     * constructor takes them.
     */
    constructor(
        palette: Palette,
        state: MutableState<*>,
        actions: MainActivity.Root.Actions,
        list: ArrayList<*>,
        secondState: MutableState<*>,
        model: PagedListModel
    ) {
        kind = 3
        sixth = palette
        second = state
        fifth = actions
        first = list
        third = secondState
        fourth = model
    }

    /**
     * Slots for kind 0. The list is both the shelves shown and, through
     * HomeScreenItemsIndexedAction, the list the load-more check measures.
     */
    constructor(
        list: ArrayList<*>,
        profile: MutableState<*>,
        config: MutableState<*>,
        requester: FocusRequester,
        actions: MainActivity.Root.Actions,
        shelvesState: MutableState<*>
    ) {
        kind = 0
        first = list
        second = profile
        third = config
        fourth = requester
        fifth = actions
        sixth = shelvesState
    }

    /**
     * Slots for kind 1. Placeables and list are walked with one shared index, and the two IntRefs
     * are read only when invoke runs, so sizes written into them after construction still apply.
     */
    constructor(
        placeables: Array<Placeable>,
        list: List<*>,
        scope: MeasureScope,
        boxWidth: Ref.IntRef,
        boxHeight: Ref.IntRef,
        policy: BoxMeasurePolicy
    ) {
        kind = 1
        first = placeables
        second = list
        third = scope
        sixth = boxWidth
        fourth = boxHeight
        fifth = policy
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: Any?) {
        when (kind.toInt()) {
            0 -> {
                val list = first as ArrayList<Any>
                val profile = second as MutableState<*>
                val config = third as MutableState<*>
                val requester = fourth as FocusRequester
                val actions = fifth as MainActivity.Root.Actions
                val shelvesState = sixth as MutableState<*>
                val content = target as LazyListIntervalContent
                // The header item is always added first, before any conditional item, so it stays
                // at position 0.
                content.item(null, null, ComposableLambdaImpl(-381230134, true, ProfileStateItemContent(profile, config, 0)))
                // The sign-in prompt appears only while no profile is set. SignInPromptChipsContent gives
                // it the focus requester only when the shelf list is empty.
                if ((profile.value as Profile?) == null) {
                    content.item(null, null, ComposableLambdaImpl(-1671387953, true, SignInPromptChipsContent(list, requester, 0)))
                }
                // One lazy item is added per shelf. Key and content type come from objects built
                // over the same list, and each item is composed by HomeScreenItemsIndexedAction,
                // which receives the list twice: as its items and as its shelves.
                val keyFunction = ShellRestartOrKeyLambda(22)
                val size = list.size
                val key = PlayerScreenDetailsItems(keyFunction, list, 7.toByte())
                val contentType = PlayerScreenDetailsItems(list, 1.toByte())
                val itemContent = HomeScreenItemsIndexedAction(list, actions, requester, shelvesState, list)
                content.items(size, key, contentType, ComposableLambdaImpl(2039820996, true, itemContent))
                // A single trailing item is added while either an initial load or a follow-up load
                // is in progress. Both flags come from the same ShelvesState value.
                if ((shelvesState.value as ShelvesState).loading || (shelvesState.value as ShelvesState).loadingMore) {
                    content.item(null, null, ShellKt.`_lambda$_1652164040`)
                }
                val error = (shelvesState.value as ShelvesState).error
                // An error adds a retry item after the shelves, so shelves already loaded stay
                // visible above it. With an empty list this item also gets the focus requester.
                if (error != null) {
                    content.item(null, null, ComposableLambdaImpl(-414524182, true, ButtonItemContent(error, list, requester, 0)))
                }
            }
            1 -> {
                val placeables = first as Array<Placeable>
                val list = second as List<*>
                val measureScope = third as MeasureScope
                val boxWidth = sixth as Ref.IntRef
                val boxHeight = fourth as Ref.IntRef
                val policy = fifth as BoxMeasurePolicy
                val placementScope = target as Placeable.PlacementScope
                var index = 0
                // Placeable i is placed with measurable i from list, using the box size held in
                // the IntRefs. The list must have at least as many entries as placeables, or
                // list[index] throws IndexOutOfBoundsException.
                for (placeable in placeables) {
                    index++
                }
            }
            2 -> {
                val shelf = first as Shelf
                val requester = fourth as FocusRequester
                val actions = fifth as MainActivity.Root.Actions
                val itemAction = second as Function1<*, *>
                val action = third as Function0<*>
                val list = sixth as List<*>
                val content = target as LazyListIntervalContent
                // The row has one lazy item per shelf entry, so an empty shelf adds no items.
                val items = shelf.items
                val keyFunction = ShellRestartOrKeyLambda(20)
                val size = items.size
                val key = PlayerScreenDetailsItems(keyFunction, items, 1)
                val contentType = PlayerScreenDetailsItems(items, 2)
                // Each row item gets the shelf itself and the outer list in addition to the
                // callbacks, all passed through unchanged.
                val itemContent = ShelfRowItemsIndexedAction(items, requester, actions, itemAction, action, shelf, list)
                content.items(size, key, contentType, ComposableLambdaImpl(2039820996, true, itemContent))
            }
            3 -> {
                val palette = sixth as Palette
                val state = second as MutableState<*>
                val actions = fifth as MainActivity.Root.Actions
                val list = first as ArrayList<*>
                val secondState = third as MutableState<*>
                val model = fourth as PagedListModel
                val content = target as LazyGridIntervalContent
                // Only one grid item is added, and the object built here is passed as its span.
                val span = GridItemSpanSelector(24)
                val gridContent = SubscriptionsHeaderOrDislikeButton(palette, state, actions, list, secondState, model)
                content.item(null, span, null, ComposableLambdaImpl(-848868886, true, gridContent))
            }
            else -> {
                val settings = first as Settings
                val requester = fourth as FocusRequester
                val state = second as MutableState<*>
                val profile = third as MutableState<*>
                val proxyState = sixth as MutableState<*>
                val scope = fifth as CoroutineScope
                val content = target as LazyListIntervalContent
                // Settings rows are added in display order, so moving an item call moves the row
                // on screen. Items without an explicit key are keyed by their position.
                content.item(null, null, ShellKt.`_lambda$_848093184`)
                content.item(null, null, ShellKt.`_lambda$_866925065`)
                content.item(null, null, ComposableLambdaImpl(1980035384, true, ButtonItemContent(settings, requester, state)))
                content.item(null, null, ComposableLambdaImpl(532028537, true, SettingsStateRowContent(settings, state, 3)))
                content.item(null, null, ComposableLambdaImpl(-915978310, true, SettingsRowContent(settings, 4)))
                content.item(null, null, ComposableLambdaImpl(1930982139, true, SettingsRowContent(settings, 5)))
                content.item(null, null, ComposableLambdaImpl(482975292, true, SettingsStateRowContent(settings, state, 5)))
                content.item(null, null, ComposableLambdaImpl(-965031555, true, SettingsRowContent(settings, 6)))
                content.item(null, null, ShellKt.`lambda$1881928894`)
                content.item(null, null, ComposableLambdaImpl(433922047, true, SettingsRowContent(settings, 7)))
                // With SponsorBlock on, one header row is followed by one toggle per category.
                // Each toggle is keyed as sb plus its category key, so category k always gets key
                // sb:k and stays distinct from the unkeyed rows.
                if (settings.sponsorBlock) {
                    content.item(null, null, ComposableLambdaImpl(-87063269, true, SettingsStateRowContent(settings, state, 6)))
                    for (entry in SponsorBlock.CATEGORY_LABELS.entries) {
                        content.item("sb:" + entry.key, null, ComposableLambdaImpl(1286689974, true, ButtonItemContent(entry.value as String, settings, entry.key as String, 4)))
                    }
                }
                content.item(null, null, ComposableLambdaImpl(1902928313, true, SettingsRowContent(settings, 8)))
                content.item(null, null, ShellKt.`lambda$454921466`)
                content.item(null, null, ComposableLambdaImpl(-993085381, true, SettingsRowContent(settings, 0)))
                content.item(null, null, ComposableLambdaImpl(1853875068, true, SettingsRowContent(settings, 9)))
                content.item(null, null, ShellKt.`lambda$405868221`)
                content.item(null, null, ComposableLambdaImpl(-1042138626, true, MainActivityStateContent(profile, 2)))
                content.item(null, null, AskOnStartRow)
                content.item(null, null, ComposableLambdaImpl(1804821823, true, SettingsRowContent(settings, 1)))
                content.item(null, null, ShellKt.`lambda$356814976`)
                // The row with the profile name and the sign-out action is added only while a
                // profile is set.
                if ((profile.value as Profile?) != null) {
                    content.item(null, null, ComposableLambdaImpl(338382930, true, ProfileStateItemContent(profile, state, 2)))
                }
                content.item(null, null, ComposableLambdaImpl(-1091191871, true, MainActivityStateContent(state, 1)))
                content.item(null, null, ShellKt.`lambda$1755768578`)
                content.item(null, null, ComposableLambdaImpl(-35610984, true, SettingsStateRowContent(settings, state, 0)))
                content.item(null, null, ShellKt.`_lambda$_1483617831`)
                content.item(null, null, ComposableLambdaImpl(1363342618, true, SettingsRowContent(settings, 2)))
                // Three extra rows appear only when the proxy is enabled. The last two are bound
                // to proxyState instead of state.
                if (settings.proxyEnabled) {
                    content.item(null, null, ComposableLambdaImpl(-1109623917, true, SettingsStateRowContent(settings, state, 1)))
                    content.item(null, null, ComposableLambdaImpl(5826314, true, SettingsStateRowContent(settings, proxyState, 2)))
                    content.item(null, null, ComposableLambdaImpl(971389131, true, SettingsStateRowContent(settings, proxyState, 4)))
                }
                content.item(null, null, ShellKt.`_lambda$_84664229`)
                content.item(null, null, ShellKt.`_lambda$_1532671076`)
                // The final rows take the coroutine scope rather than settings.
                content.item(null, null, ComposableLambdaImpl(1314289373, true, SettingsScopeRowContent(scope, 0)))
                content.item(null, null, ComposableLambdaImpl(-133717474, true, SettingsRowContent(settings, 3)))
                content.item(null, null, ComposableLambdaImpl(-1581724321, true, SettingsScopeRowContent(scope, 1)))
            }
        }
    }
}
