/*
 * Adds the channel screen's header to a lazy grid as one item, and lays it out as a column. The
 * column holds a banner box with the banner image, a fading overlay and the avatar and name, then
 * a row of buttons for play, subscription and tabs, then the error or empty-list messages. Every
 * layout node follows the same sequence: build its policy, hash, locals and modifier, create or
 * reuse the node, set them, emit the children, then close the node with end(true). The three click
 * callbacks are kept in the composer's remembered slots and rebuilt only when the values they
 * capture change.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.jvm.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import de.galvanix.tv.ui.jvm.`Arrangement$$ExternalSyntheticLambda0`
import de.galvanix.tv.ui.jvm.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import de.galvanix.tv.ui.jvm.ColumnKt
import de.galvanix.tv.ui.jvm.PaddingKt
import de.galvanix.tv.ui.jvm.RowKt
import de.galvanix.tv.ui.jvm.SizeKt
import de.galvanix.tv.ui.jvm.SpacerKt
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import de.galvanix.tv.ui.jvm.RoundedCornerShapeKt
import de.galvanix.tv.ui.jvm.TextKt
import androidx.compose.material3.Typography
import de.galvanix.tv.ui.jvm.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Modifier
import de.galvanix.tv.ui.jvm.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import de.galvanix.tv.ui.jvm.LinearGradient
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.jvm.MenuIcons
import de.galvanix.tv.ui.jvm.AsyncImageKt
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.data.ChannelPage
import de.galvanix.tv.data.ChannelTab
import de.galvanix.tv.data.SimpleLambda
import de.galvanix.tv.ui.ChannelModel
import de.galvanix.tv.ui.ListState
import de.galvanix.tv.ui.components.Message
import de.galvanix.tv.ui.components.TvButton
import de.galvanix.tv.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope
import kotlin.collections.IndexedValue
import de.galvanix.tv.ui.jvm.Formats
import de.galvanix.tv.ui.jvm.PlayIcons
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.`copy_wmQWz5c$default`
import de.galvanix.tv.ui.jvm.align
import de.galvanix.tv.ui.jvm.SpacedAligned
import de.galvanix.tv.ui.jvm.item

/**
 * Holds the values the header reads, captured from the screen at the time it was built. The items
 * list is only checked for emptiness. The videos list decides whether Play is shown and is passed
 * to its callback. The indexedTabs list and selectedIndex drive the tab buttons. The state value
 * may be null, which shows neither message.
 */
internal class ChannelHeaderGridItem(private val palette: Palette, private val state: ListState?, private val items: List<*>, private val page: ChannelPage, private val videos: ArrayList<*>, private val requester: FocusRequester, private val subscriptionId: String?, private val isSubscribed: Boolean, private val scope: CoroutineScope, private val indexedTabs: ArrayList<IndexedValue<ChannelTab>>, private val selectedIndex: Int, private val model: ChannelModel) : (LazyGridIntervalContent) -> Unit {

    /**
     * Builds the header content and adds it to the grid content as one item.
     */
    override fun invoke(content: LazyGridIntervalContent) {
        val span = SimpleLambda(23)
        // Channel header: banner, avatar, name, action buttons, tabs and status messages
        val header = object : (LazyGridItemScopeImpl, GapComposer, Int) -> Unit {
            override fun invoke(itemScope: LazyGridItemScopeImpl, composer: GapComposer, changed: Int) {
                val fillMaxSize = SizeKt.FillWholeMaxSize
                // When the runtime reports that nothing relevant changed and skipping is allowed,
                // the whole header is skipped through skipToGroupEnd in the else branch.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val top = Arrangement.Top
                    val start = Alignment.Start
                    // Opens the outer column. The same steps repeat for every node below. Compute
                    // the measure policy, the composite key hash, the composition locals and the
                    // materialized modifier. Then create a node when inserting, or reuse the
                    // existing one otherwise, and write all four values into it. Their order and
                    // the matching end(true) for each node keep the slot table consistent.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val companion = Modifier.Companion
                    val columnModifier = ComposedModifierKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    val constructor = LayoutNode.Constructor
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, columnHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, columnModifier, setModifier)

                    // The banner area fills the width at a height of 170, with 16 at the top
                    // padding position, and is clipped to corners of radius 18. Its surfaceHigh
                    // background shows wherever no image is drawn.
                    val bannerBox = ClipKt.clip(
                        PaddingKt.`padding_qDBjuR0$default`(SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 170.0f), 0.0f, 16.0f, 0.0f, 0.0f, 13),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18.0f)
                    )
                    val boxModifier = BackgroundKt.`background_bw27NRU$default`(palette.surfaceHigh, bannerBox)
                    // The box stacks its children at the top start, so later children draw over
                    // earlier ones.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = ComposedModifierKt.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setLocals)
                    Updater.set_impl(composer, boxHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, boxMaterialized, setModifier)

                    val banner = page.banner
                    val channel = page.channel
                    val crop = ContentScale.Crop
                    // The image is loaded only for a non-empty banner string. The empty branch
                    // still opens its own replace group, so each branch keeps a distinct group
                    // key.
                    if (banner.length > 0) {
                        composer.startReplaceGroup(1457104296)
                        AsyncImageKt.AsyncImage_10Xjiaw(page.banner, fillMaxSize, crop, composer, 1573296)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1457279198)
                        composer.end(false)
                    }
                    val transparent = Color.Transparent
                    // The overlay is a gradient from fully transparent to the palette background
                    // at 0.85 alpha. It is drawn after the banner image, so it lies over the image
                    // and fills the whole box.
                    val fadedBg = Color.`copy_wmQWz5c$default`(0.85f, palette.bg)
                    val gradientColors = listOf(Color(transparent), Color(fadedBg))
                    BoxKt.Box(BackgroundKt.`background$default`(fillMaxSize, LinearGradient(0L, 2139095040L, gradientColors)), composer, 0)

                    // The avatar and name row is aligned to the bottom start of the banner box
                    // with 20 of padding on every side, and its children are centered vertically.
                    val infoModifier = PaddingKt.padding_3ABfNKs(BoxScopeInstance.align(Alignment.BottomStart), 20.0f)
                    val centerVertically = Alignment.CenterVertically
                    val infoPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val infoHash = composer.compositeKeyHashCode.hashCode()
                    val infoLocals = composer.currentCompositionLocalScope()
                    val infoMaterialized = ComposedModifierKt.materializeModifier(composer, infoModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, infoPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, infoLocals, setLocals)
                    Updater.set_impl(composer, infoHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, infoMaterialized, setModifier)

                    val avatar = channel.avatar
                    val subscriberCount = channel.subscriberCount
                    // The avatar is an 84 square clipped to a circle. The surface background shows
                    // behind it while the image is missing.
                    val avatarModifier = ClipKt.clip(SizeKt.size_3ABfNKs(companion, 84.0f), RoundedCornerShapeKt.CircleShape)
                    AsyncImageKt.AsyncImage_10Xjiaw(avatar, BackgroundKt.`background_bw27NRU$default`(palette.surface, avatarModifier), crop, composer, 1572912)
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 18.0f))

                    val namePolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val nameHash = composer.compositeKeyHashCode.hashCode()
                    val nameLocals = composer.currentCompositionLocalScope()
                    val nameMaterialized = ComposedModifierKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, namePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, nameLocals, setLocals)
                    Updater.set_impl(composer, nameHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, nameMaterialized, setModifier)

                    val localTypography = TypographyKt.LocalTypography
                    // The channel name is shown in the headlineSmall style.
                    TextKt.Text_Nvy7gAk(channel.name, null, palette.text, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, (composer.consume(localTypography) as Typography).headlineSmall, composer, 0, 24960, 110586)
                    // The subscriber line appears only for a positive count, formatted with
                    // Formats.count and followed by " Abonnenten". For example, a count of 0 shows
                    // nothing and leaves an empty group.
                    if (subscriberCount > 0L) {
                        composer.startReplaceGroup(-299172846)
                        TextKt.Text_Nvy7gAk(Formats.count(subscriberCount) + " Abonnenten", null, palette.textSoft, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(localTypography) as Typography).bodyMedium, composer, 0, 0, 131066)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-684231432)
                        composer.end(false)
                    }
                    // These three ends close the name column, then the avatar row, then the banner
                    // box, in the reverse order of opening. Removing or reordering one would
                    // unbalance the groups.
                    composer.end(true)
                    composer.end(true)
                    composer.end(true)
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 18.0f))

                    // The buttons are placed in a row, 12 apart, and centered vertically.
                    val buttonsPolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(12.0f, `Arrangement$$ExternalSyntheticLambda0`(0)), centerVertically, composer, 54)
                    val buttonsHash = composer.compositeKeyHashCode.hashCode()
                    val buttonsLocals = composer.currentCompositionLocalScope()
                    val buttonsMaterialized = ComposedModifierKt.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, buttonsPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, buttonsLocals, setLocals)
                    Updater.set_impl(composer, buttonsHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, buttonsMaterialized, setModifier)

                    val empty = Composer.Empty
                    // Play is shown only when the videos list is non-empty, so the focus requester
                    // is attached only in that case. Its callback, PlayVideosAction(videos,
                    // 1), is kept in a remembered slot. It is rebuilt when a different videos
                    // instance arrives or the slot is still empty.
                    if (!videos.isEmpty()) {
                        composer.startReplaceGroup(-163167397)
                        val playArrow = PlayIcons.getPlayArrow()
                        val videosChanged = composer.changedInstance(videos)
                        var onPlay = composer.rememberedValue()
                        if (videosChanged || onPlay === empty) {
                            onPlay = PlayVideosAction(videos, 1)
                            composer.updateRememberedValue(onPlay)
                        }
                        TvButton("Abspielen", null, playArrow, true, false, requester, onPlay as () -> Unit, composer, 199686, 82)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-763048068)
                        composer.end(false)
                    }

                    val signedIn = Profiles.signedIn
                    // The subscribe button needs both a signed-in profile and a non-null
                    // subscriptionId. If either is missing, the button is not shown.
                    if (signedIn && subscriptionId != null) {
                        composer.startReplaceGroup(-163158910)
                        // A subscribed channel shows "Abonniert" with the active-notifications
                        // icon and a selected state. Otherwise the button reads "Abonnieren" with
                        // no icon.
                        val text = if (isSubscribed) "Abonniert" else "Abonnieren"
                        val icon = if (isSubscribed) MenuIcons.getNotificationsActive() else null
                        // The callback is rebuilt whenever scope, page or isSubscribed changes, so
                        // a click always toggles starting from the current flag.
                        val subscribeChanged = composer.changedInstance(scope) or composer.changedInstance(page) or composer.changed(isSubscribed)
                        var onSubscribe = composer.rememberedValue()
                        if (subscribeChanged || onSubscribe === empty) {
                            onSubscribe = ChannelSubscribeAction(scope, page, isSubscribed)
                            composer.updateRememberedValue(onSubscribe)
                        }
                        TvButton(text, null, icon, false, isSubscribed, null, onSubscribe as () -> Unit, composer, 0, 106)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-762316964)
                        composer.end(false)
                    }
                    SpacerKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 18.0f))

                    composer.startReplaceGroup(-163135374)
                    // One tab button is emitted per indexed tab, all inside one replace group. A
                    // tab is selected when its index equals selectedIndex. For example, with tabs
                    // 0, 1 and 2 and selectedIndex 1, only the second tab is selected. Each
                    // callback captures the model and its own index.
                    for (tab in indexedTabs) {
                        val index = tab.index
                        val label = tab.value.label
                        val selected = index == selectedIndex
                        val tabChanged = composer.changedInstance(model) or composer.changed(index)
                        var onSelect = composer.rememberedValue()
                        if (tabChanged || onSelect === empty) {
                            onSelect = ChannelTabSelectAction(model, index)
                            composer.updateRememberedValue(onSelect)
                        }
                        TvButton(label, null, null, false, selected, null, onSelect as () -> Unit, composer, 0, 110)
                    }
                    composer.end(false)
                    composer.end(true)

                    // A non-null error in the list state shows the failure message with the error
                    // text. A null state or a null error shows nothing.
                    val error = state?.error
                    if (error == null) {
                        composer.startReplaceGroup(-1813407515)
                    } else {
                        composer.startReplaceGroup(-1813407514)
                        Message("Konnte nicht geladen werden", error, null, null, null, null, composer, 6, 60)
                    }
                    composer.end(false)
                    // The empty message needs a state that has finished loading without an error
                    // and an empty items list. For example, loading false, error null and no items
                    // shows "Keine Einträge". Any load still in progress hides it.
                    if (state != null && !state.loading && state.error == null && items.isEmpty()) {
                        composer.startReplaceGroup(634244707)
                        Message("Keine Eintr\u00e4ge", null, null, null, null, null, composer, 6, 62)
                    } else {
                        composer.startReplaceGroup(-1813226536)
                    }
                    composer.end(false)
                    // This end closes the outer column opened at the start of the header.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The header function is wrapped in a ComposableLambdaImpl and added as one item, together
        // with the span value created above.
        content.item(span = span, content = ComposableLambdaImpl(1727502304, true, header))
    }
}
