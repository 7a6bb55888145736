/*
 * Holds the fixed ladder of selectable vertical resolutions, 360 up to 2160, in ascending order.
 */
package de.galvanix.tv.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Selectable video quality steps, as vertical resolutions. */
public abstract class ModelsKt {
    public static final List QUALITY_STEPS = CollectionsKt.listOf(new Integer[]{Integer.valueOf(360), Integer.valueOf(480), Integer.valueOf(720), Integer.valueOf(1080), Integer.valueOf(1440), Integer.valueOf(2160)});
}
