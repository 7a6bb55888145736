/*
 * Stores the arguments of one of two composable calls and replays that call with the composer
 * passed to invoke. A classId of 0 or 1 re-runs ShellKt.StoryboardThumb with the
 * storyboard, position and modifier. Any other value re-runs CursorHandle_USBMPiE with the offset
 * provider, modifier and minimum touch target size. Fixed changed flags replace invoke's second
 * argument.
 */
package de.galvanix.tv.ui.screens;

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.runtime.GapComposer;
import de.galvanix.tv.ui.jvm.Updater;
import androidx.compose.ui.Modifier;

import de.galvanix.tv.player.Storyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* synthetic */ public final class StoryboardThumbContent implements Function2 {
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Modifier f$3;
    public final /* synthetic */ long f$1;

    /**
     * Always sets classId 2. Here f$1 holds a packed touch-target size rather than a position, and
     * on that branch it is passed after the modifier.
     */
    public /* synthetic */ StoryboardThumbContent(OffsetProvider offsetProvider, Modifier modifier, long minTouchTargetSize, int changed) {
        this.$r8$classId = 2;
        this.f$0 = offsetProvider;
        this.f$3 = modifier;
        this.f$1 = minTouchTargetSize;
    }

    /**
     * classId must be 0 or 1 so that invoke casts f$0 back to Storyboard; both values lead to the
     * same call.
     */
    public /* synthetic */ StoryboardThumbContent(Storyboard storyboard, long position, Modifier modifier, int changed, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = storyboard;
        this.f$1 = position;
        this.f$3 = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        byte classId = this.$r8$classId;
        Object captured = this.f$0;
        switch (classId) {
            case 0:
                ShellKt.StoryboardThumb((Storyboard) captured, this.f$1, this.f$3, (GapComposer) composerObject, Updater.updateChangedFlags(393));
                break;
            case 1:
                ShellKt.StoryboardThumb((Storyboard) captured, this.f$1, this.f$3, (GapComposer) composerObject, Updater.updateChangedFlags(393));
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
