/*
 * Replays ShellKt.CompactVideoRow with the VideoRef, modifier, active flag and click handler
 * captured at construction. The invoke's changed argument is ignored, and a fixed flag of 1 goes
 * through updateChangedFlags.
 */
package de.galvanix.tv.ui.screens;

import androidx.compose.runtime.GapComposer;
import de.galvanix.tv.ui.jvm.Updater;
import androidx.compose.ui.Modifier;

import de.galvanix.tv.data.VideoRef;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* synthetic */ public final class CompactVideoRowContent implements Function2 {
    public final /* synthetic */ VideoRef rowVideo;
    public final /* synthetic */ Modifier rowModifier;
    public final /* synthetic */ boolean isActive;
    public final /* synthetic */ Function0 clickHandler;
    public final /* synthetic */ byte defaultsMask;

    public /* synthetic */ CompactVideoRowContent(VideoRef videoRef, Modifier modifier, boolean active, Function0 onClick, int changed, int defaults) {
        this.rowVideo = videoRef;
        this.rowModifier = modifier;
        this.isActive = active;
        this.clickHandler = onClick;
        // The defaults mask is narrowed to a byte, so only its low 8 bits reach CompactVideoRow.
        this.defaultsMask = (byte) defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        ShellKt.CompactVideoRow(this.rowVideo, this.rowModifier, this.isActive, this.clickHandler, (GapComposer) composerObject, Updater.updateChangedFlags(1), this.defaultsMask);
        return Unit.INSTANCE;
    }
}
