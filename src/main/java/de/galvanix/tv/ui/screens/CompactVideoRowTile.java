/*
 * Draws one compact video row for a composable lambda that receives a highlighted flag. The row is
 * full width and padded, and holds a rounded thumbnail box with an optional badge, a fixed gap,
 * and a weighted column with the title and subtitle. The palette, active flag and VideoRef are
 * captured at construction and read on every invoke. Each layout node is opened with
 * startReusableNode, then given its measure policy, locals, key hash and modifier in that order,
 * and closed with end(true). So the box closes before the column opens, and the column and row
 * close last in reverse order.
 */
package de.galvanix.tv.ui.screens;

import de.galvanix.tv.ui.jvm.CompositeKeyHash;
import de.galvanix.tv.ui.jvm.ImageKt;
import androidx.compose.foundation.layout.BoxKt;
import de.galvanix.tv.ui.jvm.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowMeasurePolicy;
import de.galvanix.tv.ui.jvm.SizeKt;
import de.galvanix.tv.ui.jvm.RoundedCornerShapeKt;
import de.galvanix.tv.ui.jvm.TextKt;
import androidx.compose.material3.Typography;
import de.galvanix.tv.ui.jvm.TypographyKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import de.galvanix.tv.ui.jvm.Updater;
import de.galvanix.tv.ui.jvm.NodeSetter;
import androidx.compose.runtime.CompositionLocalMap;
import de.galvanix.tv.ui.jvm.ComposedModifierKt;
import de.galvanix.tv.ui.jvm.Alignment$Companion;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import de.galvanix.tv.ui.jvm.Modifier$Companion;
import de.galvanix.tv.ui.jvm.ClipKt;
import de.galvanix.tv.ui.jvm.PackedColor.Color;
import de.galvanix.tv.ui.jvm.ContentScale$Companion;
import androidx.compose.ui.layout.MeasurePolicy;
import de.galvanix.tv.ui.jvm.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;

import de.galvanix.tv.ui.jvm.AsyncImageKt;

import de.galvanix.tv.data.VideoRef;
import de.galvanix.tv.ui.theme.Palette;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import de.galvanix.tv.ui.jvm.Formats;

/* synthetic */ public final class CompactVideoRowTile implements Function4 {
    /**
     * Supplies every color used: the row highlight, the accent tint, the thumbnail placeholder and
     * both text colors.
     */
    public final /* synthetic */ Palette rowPalette;
    /**
     * Tints the row with the accent at 20 percent alpha, but only when the row is not highlighted,
     * because highlighted takes precedence.
     */
    public final /* synthetic */ boolean isActive;
    /**
     * Source of the thumbnail, live state, duration, title, view count, uploader and upload date.
     */
    public final /* synthetic */ VideoRef rowVideo;

    public /* synthetic */ CompactVideoRowTile(Palette palette, boolean active, VideoRef videoRef) {
        this.rowPalette = palette;
        this.isActive = active;
        this.rowVideo = videoRef;
    }

    // Compact video row: thumbnail with a duration or LIVE badge, then title and subtitle.
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object scopeObject, Object highlightedObject, Object composerObject, Object changedObject) {
        boolean highlighted = (Boolean) highlightedObject;
        GapComposer gapComposer = (GapComposer) composerObject;
        int changed = (Integer) changedObject;
        // When the caller left bits 0x30 unset, the composer compares highlighted with its stored
        // value and records 32 if it changed or 16 if it did not.
        if ((changed & 0x30) == 0) {
            changed |= gapComposer.changed(highlighted) ? 32 : 16;
        }
        // The body runs unless the masked flags equal 144, which requires the unchanged bit 16 for
        // highlighted to be set and bit 1 to be clear. In that case skipToGroupEnd keeps the
        // previous output.
        if (gapComposer.shouldExecute((changed & 0x91) != 144, changed & 1)) {
            Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
            Modifier modifierFillMaxWidth = SizeKt.fillMaxWidth(companion, 1.0F);
            Palette palette = this.rowPalette;
            // Background precedence is: highlighted gives surfaceHigh, otherwise active gives the
            // accent at 0.2 alpha, otherwise transparent. The padding of 8 is applied inside that
            // background.
            Modifier rowModifier = SizeKt.padding_3ABfNKs(ImageKt.background_bw27NRU$default(highlighted
                    ? palette.surfaceHigh : this.isActive ? Color.copy_wmQWz5c$default(0.2F, palette.accent) : Color.Transparent,
                    modifierFillMaxWidth), 8.0F);
            Alignment.Vertical centerVertically = Alignment$Companion.CenterVertically;
            // Children are placed from the start and centered vertically, so the 99-high thumbnail
            // and the text column line up on their centers.
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(SizeKt.Start, centerVertically, gapComposer, 48);
            int rowKeyHash = Long.hashCode(gapComposer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = gapComposer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(gapComposer, rowModifier);
            gapComposer.startReusableNode();
            boolean inserting = gapComposer.getInserting();
            kotlin.jvm.functions.Function0 constructor = ComposeUiNode.Companion.getConstructor();
            // On first composition a new LayoutNode is created. On recomposition the existing node
            // is reused, and only the setters below update it.
            if (inserting) {
                gapComposer.createNode(constructor);
            } else {
                gapComposer.useNode();
            }
            NodeSetter setMeasurePolicy = ComposeUiNode$Companion.SetMeasurePolicy;
            Updater.set_impl(gapComposer, rowMeasurePolicy, setMeasurePolicy);
            NodeSetter setResolvedCompositionLocals = ComposeUiNode$Companion.SetResolvedCompositionLocals;
            Updater.set_impl(gapComposer, rowLocals, setResolvedCompositionLocals);
            Integer rowKeyHashValue = rowKeyHash;
            NodeSetter setCompositeKeyHash = ComposeUiNode$Companion.SetCompositeKeyHash;
            Updater.set_impl(gapComposer, rowKeyHashValue, setCompositeKeyHash);
            Updater.reconcile_impl(gapComposer);
            NodeSetter setModifier = ComposeUiNode$Companion.SetModifier;
            Updater.set_impl(gapComposer, rowMaterialized, setModifier);
            // The thumbnail is a fixed 176 by 99 box with corners rounded by 10. surfaceHigh fills
            // it behind the image, so that color shows wherever the image draws nothing.
            Modifier thumbClip = ClipKt.clip(SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs(companion, 176.0F), 99.0F),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10.0F));
            Modifier thumbModifier = ImageKt.background_bw27NRU$default(palette.surfaceHigh, thumbClip);
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.TopStart, false);
            int boxKeyHash = Long.hashCode(gapComposer.getCompositeKeyHashCode());
            CompositionLocalMap boxLocals = gapComposer.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(gapComposer, thumbModifier);
            gapComposer.startReusableNode();
            if (gapComposer.getInserting()) {
                gapComposer.createNode(constructor);
            } else {
                gapComposer.useNode();
            }
            Updater.set_impl(gapComposer, boxMeasurePolicy, setMeasurePolicy);
            Updater.set_impl(gapComposer, boxLocals, setResolvedCompositionLocals);
            CompositeKeyHash.update(boxKeyHash, gapComposer, setCompositeKeyHash, gapComposer);
            Updater.set_impl(gapComposer, boxMaterialized, setModifier);
            VideoRef videoRef = this.rowVideo;
            // The image fills the whole clipped box and is cropped to it, so thumbnails of other
            // aspect ratios keep the rounded 176 by 99 shape.
            AsyncImageKt.AsyncImage_10Xjiaw(videoRef.getThumbOrDefault(), SizeKt.FillWholeMaxSize,
                    ContentScale$Companion.Crop, gapComposer, 1573296);
            // Live videos always show LIVE and ignore durationSec. Otherwise the text comes from
            // Formats.duration.
            String badge = videoRef.isLive() ? "LIVE" : Formats.duration(videoRef.getDurationSec());
            // An empty badge string draws nothing, but an empty replace group with its own key is
            // still opened, so both branches keep the composer's slot table in step.
            if (badge.length() > 0) {
                gapComposer.startReplaceGroup(-1871497589);
                long white = Color.White;
                TextStyle labelSmall = ((Typography) gapComposer.consume(TypographyKt.LocalTypography)).getLabelSmall();
                // The badge sits at the bottom end of the thumbnail box, inset by 5. It has a 75
                // percent black rounded background, horizontal padding 5 and vertical padding 1
                // around white labelSmall text.
                Modifier badgeClip = ClipKt.clip(SizeKt.padding_3ABfNKs(BoxScopeInstance.align(Alignment$Companion.BottomEnd),
                        5.0F), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0F));
                TextKt.Text_Nvy7gAk(badge,
                        SizeKt.padding_VpY3zN4(ImageKt.background_bw27NRU$default(Color.copy_wmQWz5c$default(0.75F,
                        Color.Black), badgeClip), 5.0F, 1.0F), white, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        labelSmall, gapComposer, 384, 0, 131064);
                gapComposer.endReplaceGroup();
            } else {
                gapComposer.startReplaceGroup(-1871172771);
                gapComposer.endReplaceGroup();
            }
            // Closes the thumbnail box node; everything after this is a sibling inside the row.
            gapComposer.endNode();
            SizeKt.Spacer(gapComposer, SizeKt.width_3ABfNKs(companion, 14.0F));
            // Weight 1 gives the text column all the row width left after the 176-wide thumbnail
            // and the 14-wide spacer.
            LayoutWeightElement weightElement = new LayoutWeightElement(1.0F, true);
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(SizeKt.Top, Alignment$Companion.Start, gapComposer,
                    0);
            int columnKeyHash = Long.hashCode(gapComposer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = gapComposer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(gapComposer, weightElement);
            gapComposer.startReusableNode();
            if (gapComposer.getInserting()) {
                gapComposer.createNode(constructor);
            } else {
                gapComposer.useNode();
            }
            Updater.set_impl(gapComposer, columnMeasurePolicy, setMeasurePolicy);
            Updater.set_impl(gapComposer, columnLocals, setResolvedCompositionLocals);
            CompositeKeyHash.update(columnKeyHash, gapComposer, setCompositeKeyHash, gapComposer);
            Updater.set_impl(gapComposer, columnMaterialized, setModifier);
            String title = videoRef.getTitle();
            long textColor = palette.text;
            StaticProvidableCompositionLocal localTypography = TypographyKt.LocalTypography;
            // The title uses palette.text with titleSmall. The subtitle below it, after a 4-high
            // spacer, uses textSoft with bodySmall.
            TextKt.Text_Nvy7gAk(title, null, textColor, 0L, null, null, 0L, null, 0L, 2, false, 2, 0,
                    ((Typography) gapComposer.consume(localTypography)).getTitleSmall(), gapComposer, 0, 24960, 110586);
            SizeKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 4.0F));
            String uploader = videoRef.getUploader();
            // The subtitle text is built by Formats.subtitle from the view count, uploader and
            // upload date.
            TextKt.Text_Nvy7gAk(Formats.subtitle(videoRef.getViewCount(), uploader, videoRef.getUploadDate()), null, palette.textSoft, 0L,
                    null, null, 0L, null, 0L, 2, false, 2, 0, ((Typography) gapComposer.consume(localTypography)).getBodySmall(),
                    gapComposer, 0, 24960, 110586);
            // The first end closes the column and the second closes the row, matching the two
            // nodes still open.
            gapComposer.endNode();
            gapComposer.endNode();
        } else {
            // Skipping leaves the previously composed row, badge and texts as they were.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
