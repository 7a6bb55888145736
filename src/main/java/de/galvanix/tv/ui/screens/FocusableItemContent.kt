/*
 * Renders one of four list-item visuals in Compose, chosen by classId. They are a full-width text
 * option whose background switches to surfaceHigh when the boolean argument is true, a playlist
 * tile with a thumbnail and a count badge, a channel tile showing the avatar or the name's first
 * letter, and a comment row with avatar, author/date line, body and likes/replies line. invoke
 * reads the item from the constructor, the boolean from p2, the composer from p3 and the change
 * flags from p4, and emits layout nodes directly on the composer. Every node opened with
 * startReusableNode is set up through Updater calls and must be closed by a matching end(true),
 * while each optional part sits in its own replace group closed by end(false).
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.ui.jvm.ImageKt
import de.galvanix.tv.ui.jvm.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import de.galvanix.tv.ui.jvm.ColumnKt
import de.galvanix.tv.ui.jvm.RowKt
import de.galvanix.tv.ui.jvm.SizeKt
import de.galvanix.tv.ui.jvm.RoundedCornerShapeKt
import de.galvanix.tv.ui.jvm.IconKt
import de.galvanix.tv.ui.jvm.TextKt
import androidx.compose.material3.Typography
import de.galvanix.tv.ui.jvm.TypographyKt
import androidx.compose.runtime.GapComposer
import de.galvanix.tv.ui.jvm.Updater
import de.galvanix.tv.ui.jvm.ComposedModifierKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.galvanix.tv.ui.jvm.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import de.galvanix.tv.ui.jvm.MenuIcons

import de.galvanix.tv.ui.jvm.AsyncImageKt

import de.galvanix.tv.data.ChannelRef
import de.galvanix.tv.data.PlaylistRef
import de.galvanix.tv.ui.theme.Palette

import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.functions.Function4

import de.galvanix.tv.ui.jvm.Formats
import de.galvanix.tv.ui.jvm.end
import de.galvanix.tv.ui.jvm.shouldExecute
import de.galvanix.tv.ui.jvm.currentCompositionLocalScope
import de.galvanix.tv.ui.jvm.`copy_wmQWz5c$default`

/**
 * Holds the palette used for all colours, the item to draw and the classId selector. The item is a
 * String, PlaylistRef, ChannelRef or CommentUi depending on classId, and data is cast without
 * checks, so pairing a classId with the wrong item type throws ClassCastException.
 */
class FocusableItemContent(private val palette: Palette, private val data: Any?, private val classId: Byte) :
    Function4<Any?, Comparable<*>?, Any?, Any?, Any?> {
    /**
     * p1 is never read. p2 is only used by the text-option and comment branches, where it must be
     * a Boolean. p3 and p4 must always be a GapComposer and an Int, and every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Comparable<*>?, p3: Any?, p4: Any?): Any? {
        // The node setters and the LayoutNode constructor are read once here, so every node
        // emitted below is configured with the same references.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val unit = Unit
        val item = data
        when (classId) {
            0.toByte() -> {
                val text = item as String
                val booleanValue = p2 as Boolean
                val composer = p3 as GapComposer
                var intValue = p4 as Int
                // When the caller left the boolean's change bits under mask 0x30 unset, the
                // composer is asked directly, and 32 or 16 is ORed into the flags depending on
                // whether it reports a change.
                if ((intValue and 0x30) == 0) {
                    intValue = (if (composer.changed(booleanValue)) 32 else 16) or intValue
                }
                // The body runs unless the flags show that nothing relevant changed; in that case
                // skipToGroupEnd keeps the output recorded by the previous composition.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x91) != 0x90)) {
                    val textCurrent = palette.text
                    val large = (composer.consume(
                        TypographyKt.LocalTypography
                    ) as Typography).bodyLarge
                    // The background is applied to the full-width modifier before the 12 of
                    // padding, so the highlight covers the whole row and not just the text.
                    val modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f)
                    TextKt.Text_Nvy7gAk(
                        text,
                        SizeKt.padding_3ABfNKs(
                            ImageKt.`background_bw27NRU$default`(
                                if (booleanValue) palette.surfaceHigh else Color.Transparent,
                                modifier
                            ),
                            12f
                        ),
                        textCurrent,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        large,
                        composer,
                        0,
                        0,
                        131064
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            1.toByte() -> {
                val playlist = item as PlaylistRef
                val composer = p3 as GapComposer
                var intValue = p4 as Int
                // Uses the same skip check as the other branches but without a composer.changed
                // probe, because this branch ignores the boolean.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x81) != 0x80)) {
                    // The box fills all available space with surfaceHigh, which is all that shows
                    // when the thumbnail string is empty.
                    val wholeMaxSize = SizeKt.FillWholeMaxSize
                    val boxModifier = ImageKt.`background_bw27NRU$default`(
                        palette.surfaceHigh,
                        wholeMaxSize
                    )
                    val alignmentTopStart = Alignment.TopStart
                    val maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                        alignmentTopStart,
                        false
                    )
                    // The key hash, composition locals and materialized modifier are captured
                    // before the node is started, because the Updater calls below write them onto
                    // the node created or reused here.
                    val compositeKeyHashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                    val materializeModifier = ComposedModifierKt.materializeModifier(
                        composer,
                        boxModifier
                    )
                    // During insertion a new LayoutNode is created; on later compositions the
                    // existing node at this position is reused instead.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, maybeCachedBoxMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(
                        composer,
                        currentCompositionLocalScope,
                        setCompositionLocals
                    )
                    Updater.set_impl(composer, compositeKeyHashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializeModifier, setModifier)
                    val thumbnail = playlist.thumbnail
                    val count = playlist.count
                    // An empty thumbnail skips the image entirely. Both branches still open and
                    // close a replace group with different keys, so the composer keeps the two
                    // layouts apart when the thumbnail appears or disappears.
                    if (thumbnail.length > 0) {
                        composer.startReplaceGroup(-1575209725)
                        AsyncImageKt.AsyncImage_10Xjiaw(
                            playlist.thumbnail, wholeMaxSize,
                            ContentScale.Crop, composer, 1573296
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1574966592)
                        composer.end(false)
                    }
                    // The badge is aligned to the box's bottom-end corner with an 8 inset and
                    // clipped to 6-radius corners. Because the clip comes before the background,
                    // the 75% black fill is rounded, and the last padding adds 7 horizontally and
                    // 2 vertically around the badge content.
                    val badgeAnchor =
                        SizeKt.padding_3ABfNKs(with(BoxScopeInstance) { Modifier.align(Alignment.BottomEnd) }, 8f)
                    val badgeShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(6f)
                    val clippedBadge = ClipKt.clip(badgeAnchor, badgeShape)
                    val alpha = 0.75f
                    val badgeColor = Color.`copy_wmQWz5c$default`(alpha, Color.Black)
                    val badgeModifier = SizeKt.padding_VpY3zN4(
                        ImageKt.`background_bw27NRU$default`(
                            badgeColor,
                            clippedBadge
                        ), 7f, 2f
                    )
                    val alignmentCenterVertically = Alignment.CenterVertically
                    val horizontal =
                        SizeKt.Start
                    // The row places the icon and the count left to right, vertically centred
                    // inside the badge.
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                        horizontal, alignmentCenterVertically,
                        composer,
                        0x30
                    )
                    val rowKeyHashCode = composer.compositeKeyHashCode.hashCode()
                    val rowCompositionLocals = composer.currentCompositionLocalScope()
                    val rowModifier = ComposedModifierKt.materializeModifier(
                        composer,
                        badgeModifier
                    )
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(
                        composer,
                        rowCompositionLocals,
                        setCompositionLocals
                    )
                    Updater.set_impl(composer, rowKeyHashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowModifier, setModifier)
                    // The 16-unit white icon is always drawn, so the badge appears even when count
                    // is empty and then holds only the icon.
                    val playlistPlay = MenuIcons.getPlaylistPlay()
                    val white = Color.White
                    val iconModifier = SizeKt.size_3ABfNKs(Modifier.Companion, 16f)
                    IconKt.Icon_ww6aTOc_2(
                        playlistPlay, null, iconModifier, white,
                        composer,
                        0xdb0,
                        0
                    )
                    // With count "12" the badge reads icon, 4-unit gap, then "12" in white
                    // labelMedium; with an empty count neither the spacer nor the text is emitted.
                    if (count.length > 0) {
                        composer.startReplaceGroup(825052244)
                        SizeKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 4f))
                        val countColor = white
                        val countText = count
                        TextKt.Text_Nvy7gAk(
                            countText,
                            null,
                            countColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium,
                            composer,
                            384,
                            0,
                            131066
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(825244444)
                        composer.end(false)
                    }
                    // Closes the row node and then the box node, in reverse order of opening;
                    // leaving out either end(true) would unbalance the composer's node stack.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            2.toByte() -> {
                val channel = item as ChannelRef
                val avatar = channel.avatar
                val composer = p3 as GapComposer
                var intValue = p4 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x81) != 0x80)) {
                    val wholeMaxSize = SizeKt.FillWholeMaxSize
                    val boxModifier = ImageKt.`background_bw27NRU$default`(
                        palette.surfaceHigh,
                        wholeMaxSize
                    )
                    // Unlike the playlist tile, the content is centred, so the fallback letter
                    // sits in the middle of the tile.
                    val alignmentCenter = Alignment.Center
                    val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                        alignmentCenter,
                        false
                    )
                    val compositeKeyHashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                    val materializeModifier = ComposedModifierKt.materializeModifier(
                        composer,
                        boxModifier
                    )
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(
                        composer,
                        currentCompositionLocalScope,
                        setCompositionLocals
                    )
                    Updater.set_impl(composer, compositeKeyHashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializeModifier, setModifier)
                    // A non-empty avatar string is loaded into a cropped image filling the whole
                    // tile; otherwise the text fallback below is emitted in its own replace group.
                    if (avatar.length > 0) {
                        composer.startReplaceGroup(967187905)
                        AsyncImageKt.AsyncImage_10Xjiaw(
                            avatar, wholeMaxSize,
                            ContentScale.Crop,
                            composer,
                            1573296
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-800076369)
                        // Without an avatar, the channel's initial is shown instead
                        val initial = channel.name.take(1).uppercase(Locale.ROOT)
                        TextKt.Text_Nvy7gAk(
                            initial,
                            null,
                            palette.text,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).headlineMedium,
                            composer,
                            0,
                            0,
                            131066
                        )
                        composer.end(false)
                    }
                    // Only one node was opened in this branch, so a single end(true) closes it.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                val comment = item as CommentUi
                val booleanValue = p2 as Boolean
                val composer = p3 as GapComposer
                val intValue = p4 as Int
                // Uses the same change probe as the text option for the boolean in p2, which picks
                // the row background below.
                val changedFlags =
                    if ((intValue and 0x30) == 0) (if (composer.changed(booleanValue)) 32 else 16) or intValue else intValue
                if (composer.shouldExecute(
                        changedFlags and 1,
                        (changedFlags and 0x91) != 0x90
                    )
                ) {
                    val companion = Modifier.Companion
                    val fillMaxWidth = SizeKt.fillMaxWidth(companion, 1f)
                    // True selects surfaceHigh and false the plain surface, so a flagged row
                    // stands out from its neighbours; the 14 of padding sits inside this
                    // background.
                    val rowColor = if (booleanValue) palette.surfaceHigh else palette.surface
                    val rowBackground = ImageKt.`background_bw27NRU$default`(rowColor, fillMaxWidth)
                    val rowModifier = SizeKt.padding_3ABfNKs(rowBackground, 14f)
                    // Top alignment keeps the avatar level with the author line when the comment
                    // body wraps over several lines.
                    val alignmentTop = Alignment.Top
                    val horizontal =
                        SizeKt.Start
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                        horizontal,
                        alignmentTop, composer, 0
                    )
                    val compositeKeyHashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                    val materializeModifier = ComposedModifierKt.materializeModifier(
                        composer,
                        rowModifier
                    )
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(
                        composer,
                        currentCompositionLocalScope,
                        setCompositionLocals
                    )
                    Updater.set_impl(composer, compositeKeyHashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializeModifier, setModifier)
                    // The avatar is clipped to a 40-unit circle with surfaceHigh painted behind
                    // it, so an image that draws nothing still leaves a filled circle.
                    val avatar = comment.avatar
                    val avatarColor = palette.surfaceHigh
                    val avatarSize = SizeKt.size_3ABfNKs(companion, 40f)
                    val avatarModifier = ClipKt.clip(avatarSize, RoundedCornerShapeKt.CircleShape)
                    AsyncImageKt.AsyncImage_10Xjiaw(
                        avatar,
                        ImageKt.`background_bw27NRU$default`(avatarColor, avatarModifier),
                        ContentScale.Crop,
                        composer,
                        1572912
                    )
                    // A 12-unit gap separates the avatar from the text column.
                    SizeKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12f))
                    val alignmentStart = Alignment.Start
                    val verticalTop = SizeKt.Top
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        verticalTop, alignmentStart,
                        composer,
                        0
                    )
                    val columnKeyHashCode = composer.compositeKeyHashCode.hashCode()
                    val columnCompositionLocals = composer.currentCompositionLocalScope()
                    // The column gets the plain Modifier, so its width comes from its content
                    // within the row.
                    val columnModifier = ComposedModifierKt.materializeModifier(
                        composer,
                        companion
                    )
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(
                        composer,
                        columnCompositionLocals,
                        setCompositionLocals
                    )
                    Updater.set_impl(composer, columnKeyHashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    // Builds the header from author and date and drops blank parts before joining
                    // with " · ". For example, "Max" and "vor 2 Tagen" give "Max · vor 2 Tagen", a
                    // blank date gives just "Max", and two blank parts give an empty line that
                    // still occupies its Text slot.
                    val metaParts =
                        listOf(
                            comment.author,
                            comment.date
                        )
                    val nonBlankParts = ArrayList<Any?>()
                    val iterator = metaParts.iterator()
                    while (iterator.hasNext()) {
                        val part = iterator.next()
                        if (!(part as String).isBlank()) {
                            nonBlankParts.add(part)
                        }
                    }
                    val metaLine = nonBlankParts.joinToString(" · ")
                    val metaColor = palette.textSoft
                    val typographyLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        metaLine,
                        null,
                        metaColor,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(typographyLocal) as Typography).labelMedium,
                        composer,
                        0,
                        0,
                        131066
                    )
                    // A 4-unit spacer separates the author/date line from the comment body.
                    SizeKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 4f))
                    TextKt.Text_Nvy7gAk(
                        comment.text,
                        null,
                        palette.text,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(typographyLocal) as Typography).bodyMedium,
                        composer,
                        0,
                        0,
                        131066
                    )
                    // Each count is turned into text only when it is positive; positiveCount is
                    // reused for both, so a likes or replies value of zero or below simply drops
                    // out. Likes are formatted through Formats.count, while replies are printed as
                    // they are, followed by "Antworten".
                    val likes = comment.likes
                    var positiveCount: Int? = if (likes > 0) likes else null
                    val likesText =
                        if (positiveCount != null) "👍 " + Formats.count(positiveCount) else null
                    val replies = comment.replies
                    positiveCount = if (replies > 0) replies else null
                    val repliesText =
                        if (positiveCount != null) "$positiveCount Antworten" else null
                    // With likes 0 and replies 3 the line is "3 Antworten"; when both are
                    // positive, the two parts are separated by three spaces.
                    val statsParts = listOfNotNull(
                        likesText,
                        repliesText
                    )
                    val statsLine = statsParts.joinToString("   ")
                    // When neither count is positive the stats text is skipped, but a replace
                    // group with another key is still opened, and the shared end(false) below
                    // closes whichever group was started.
                    if (statsLine.length > 0) {
                        composer.startReplaceGroup(-1219106575)
                        val statsColor = palette.textSoft
                        val labelSmall = (composer.consume(typographyLocal) as Typography).labelSmall
                        // Only the top edge gets padding, 4 units, separating the stats from the
                        // body.
                        val statsModifier = SizeKt.`padding_qDBjuR0$default`(companion, 0f, 4f, 0f, 0f, 13)
                        TextKt.Text_Nvy7gAk(
                            statsLine,
                            statsModifier,
                            statsColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            labelSmall,
                            composer,
                            48,
                            0,
                            131064
                        )
                    } else {
                        composer.startReplaceGroup(-1218995099)
                    }
                    composer.end(false)
                    // Closes the column node and then the row node, matching the two
                    // startReusableNode calls of this branch.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
