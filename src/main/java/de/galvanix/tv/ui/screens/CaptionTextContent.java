/*
 * Holds the arguments of one of two composable calls and replays that call with the composer
 * passed to invoke. A classId of 0 or 1 re-runs ShellKt.CaptionText with the caption text, flag
 * and modifier. Any other value re-runs TextFieldSelectionHandle with the flag, text direction and
 * selection manager. The second invoke argument is ignored, and fixed changed flags go through
 * updateChangedFlags instead.
 */
package de.galvanix.tv.ui.screens;

import androidx.compose.foundation.text.selection.SimpleLayoutKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.GapComposer;
import de.galvanix.tv.ui.jvm.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* synthetic */ public final class CaptionTextContent implements Function2 {
    public final /* synthetic */ byte kind;
    public final /* synthetic */ Object textOrDirection;
    public final /* synthetic */ boolean capturedFlag;
    public final /* synthetic */ Object modifierOrManager;

    /**
     * Always sets classId 2, so invoke takes the default branch and casts the Object fields back
     * to ResolvedTextDirection and TextFieldSelectionManager.
     */
    public /* synthetic */ CaptionTextContent(boolean flag, ResolvedTextDirection resolvedTextDirection, TextFieldSelectionManager textFieldSelectionManager, int changed) {
        this.kind = 2;
        this.capturedFlag = flag;
        this.textOrDirection = resolvedTextDirection;
        this.modifierOrManager = textFieldSelectionManager;
    }

    /**
     * classId must be 0 or 1 here, because invoke casts textOrDirection to String and modifierOrManager to Modifier only on
     * those branches. Any other value sends a String into the TextFieldSelectionHandle cast and
     * fails.
     */
    public /* synthetic */ CaptionTextContent(String text, boolean flag, Modifier modifier, int changed, byte classId) {
        this.kind = classId;
        this.textOrDirection = text;
        this.capturedFlag = flag;
        this.modifierOrManager = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        byte classId = this.kind;
        Unit unit = Unit.INSTANCE;
        Object lastCaptured = this.modifierOrManager;
        Object firstCaptured = this.textOrDirection;
        boolean flag = this.capturedFlag;
        switch (classId) {
            case 0:
                ShellKt.CaptionText((String) firstCaptured, flag, (Modifier) lastCaptured, (GapComposer) composerObject, Updater.updateChangedFlags(1));
                return unit;
            case 1:
                ShellKt.CaptionText((String) firstCaptured, flag, (Modifier) lastCaptured, (GapComposer) composerObject, Updater.updateChangedFlags(1));
                return unit;
            default:
                return unit;
        }
    }
}
