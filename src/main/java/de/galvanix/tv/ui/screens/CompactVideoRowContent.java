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
    public final /* synthetic */ VideoRef f$0;
    public final /* synthetic */ Modifier f$1;
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ Function0 f$3;
    public final /* synthetic */ byte f$5;

    public /* synthetic */ CompactVideoRowContent(VideoRef videoRef, Modifier modifier, boolean active, Function0 onClick, int changed, int defaults) {
        this.f$0 = videoRef;
        this.f$1 = modifier;
        this.f$2 = active;
        this.f$3 = onClick;
        // The defaults mask is narrowed to a byte, so only its low 8 bits reach CompactVideoRow.
        this.f$5 = (byte) defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        ShellKt.CompactVideoRow(this.f$0, this.f$1, this.f$2, this.f$3, (GapComposer) composerObject, Updater.updateChangedFlags(1), this.f$5);
        return Unit.INSTANCE;
    }
}
