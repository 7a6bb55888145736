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
    public final /* synthetic */ byte kind;
    public final /* synthetic */ Object boardOrProvider;
    public final /* synthetic */ Modifier capturedModifier;
    public final /* synthetic */ long positionOrTouchSize;

    /**
     * Always sets classId 2. Here positionOrTouchSize holds a packed touch-target size rather than a position, and
     * on that branch it is passed after the modifier.
     */
    public /* synthetic */ StoryboardThumbContent(OffsetProvider offsetProvider, Modifier modifier, long minTouchTargetSize, int changed) {
        this.kind = 2;
        this.boardOrProvider = offsetProvider;
        this.capturedModifier = modifier;
        this.positionOrTouchSize = minTouchTargetSize;
    }

    /**
     * classId must be 0 or 1 so that invoke casts boardOrProvider back to Storyboard; both values lead to the
     * same call.
     */
    public /* synthetic */ StoryboardThumbContent(Storyboard storyboard, long position, Modifier modifier, int changed, byte classId) {
        this.kind = classId;
        this.boardOrProvider = storyboard;
        this.positionOrTouchSize = position;
        this.capturedModifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        byte classId = this.kind;
        Object captured = this.boardOrProvider;
        switch (classId) {
            case 0:
                ShellKt.StoryboardThumb((Storyboard) captured, this.positionOrTouchSize, this.capturedModifier, (GapComposer) composerObject, Updater.updateChangedFlags(393));
                break;
            case 1:
                ShellKt.StoryboardThumb((Storyboard) captured, this.positionOrTouchSize, this.capturedModifier, (GapComposer) composerObject, Updater.updateChangedFlags(393));
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
