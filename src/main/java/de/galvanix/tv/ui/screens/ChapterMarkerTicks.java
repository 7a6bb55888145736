/*
 * Draws a dark vertical tick on the draw scope for each positive marker in the captured list. Each
 * tick is placed at the marker divided by total, times the scope width.
 */
package de.galvanix.tv.ui.screens;

import de.galvanix.tv.ui.jvm.PackedColor.Color;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import de.galvanix.tv.ui.jvm.DrawScopeKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* synthetic */ public final class ChapterMarkerTicks implements Function1 {
    public final /* synthetic */ long capturedTotal;
    public final /* synthetic */ ArrayList capturedMarkers;

    public /* synthetic */ ChapterMarkerTicks(long total, ArrayList markers) {
        this.capturedTotal = total;
        this.capturedMarkers = markers;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object scopeObject) {
        DrawScope scope = (DrawScope) scopeObject;
        long total = this.capturedTotal;
        // A total of zero or less draws no ticks, which also avoids dividing by zero.
        if (total > 0L) {
            for (Number number : (ArrayList<Number>) this.capturedMarkers) {
                long marker = number.longValue();
                if (marker > 0L) {
                    // The width is the high 32 bits of the packed size. For total 600, marker 150
                    // and width 800, x is 200 and the tick spans 198.5 to 201.5.
                    float x = (float) marker / total * Float.intBitsToFloat((int) (DrawScopeKt.getSize_NH_jbRc(scope) >> 32));
                    // Packed Offset(x - 1.5, 0) and Size(3, full height): a dark tick across the bar.
                    DrawScopeKt.drawRect_n_J9OG0$default(scope, Color.copy_wmQWz5c$default(0.7F, Color.Black),
                            (long) Float.floatToRawIntBits(x - 1.5F) << 32,
                            0x4040000000000000L
                            | Float.floatToRawIntBits(Float.intBitsToFloat((int) (DrawScopeKt.getSize_NH_jbRc(scope) & 0xffffffffL)))
                            & 0xffffffffL, 120);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
