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
    public final /* synthetic */ long currentPosition;
    public final /* synthetic */ long totalDuration;
    public final /* synthetic */ long bufferedPosition;
    public final /* synthetic */ ArrayList markerList;
    public final /* synthetic */ Modifier barModifier;
    public final /* synthetic */ boolean isFocused;
    public final /* synthetic */ int changedFlags;

    public /* synthetic */ ProgressBarContent(long position, long duration, long buffered, ArrayList markers, Modifier modifier, boolean focused, int changed) {
        this.currentPosition = position;
        this.totalDuration = duration;
        this.bufferedPosition = buffered;
        this.markerList = markers;
        this.barModifier = modifier;
        this.isFocused = focused;
        // Unlike the other replay lambdas, this one keeps the caller's changed flags and reuses
        // them.
        this.changedFlags = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        // For captured flags of 6, OR-ing in 1 gives 7, which then goes through
        // updateChangedFlags. The invoke's own second argument is ignored.
        ShellKt.ProgressBar(this.currentPosition, this.totalDuration, this.bufferedPosition, this.markerList, this.barModifier, this.isFocused, (GapComposer) composerObject, Updater.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
