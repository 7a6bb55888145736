/*
 * Replays ShellKt.ProgressBar with the position, duration, buffered amount, marker list, modifier
 * and focus flag captured at construction, using the composer passed to invoke.
 */
package de.galvanix.tv.ui.screens;

import androidx.compose.runtime.GapComposer;
import de.galvanix.tv.ui.jvm.Updater;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* synthetic */ public final class ProgressBarContent implements Function2 {
    public final /* synthetic */ long f$0;
    public final /* synthetic */ long f$1;
    public final /* synthetic */ long f$2;
    public final /* synthetic */ ArrayList f$3;
    public final /* synthetic */ Modifier f$4;
    public final /* synthetic */ boolean f$5;
    public final /* synthetic */ int f$6;

    public /* synthetic */ ProgressBarContent(long position, long duration, long buffered, ArrayList markers, Modifier modifier, boolean focused, int changed) {
        this.f$0 = position;
        this.f$1 = duration;
        this.f$2 = buffered;
        this.f$3 = markers;
        this.f$4 = modifier;
        this.f$5 = focused;
        // Unlike the other replay lambdas, this one keeps the caller's changed flags and reuses
        // them.
        this.f$6 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // For captured flags of 6, OR-ing in 1 gives 7, which then goes through
        // updateChangedFlags. The invoke's own second argument is ignored.
        ShellKt.ProgressBar(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, (GapComposer) composerObject, Updater.updateChangedFlags(this.f$6 | 1));
        return Unit.INSTANCE;
    }
}
