/*
 * Immutable text edit request: a title, a starting value, a type code and a one-argument callback.
 */
package de.galvanix.tv.ui.screens;

import kotlin.jvm.functions.Function1;

public final class TextEdit {
    public final String title;
    public final String value;
    public final byte type;
    public final Function1 onDone;

    public TextEdit(String title, String value, int type, Function1 onDone) {
        // Throws NullPointerException at once when value is null.
        value.getClass();
        this.title = title;
        this.value = value;
        // Only the low 8 bits of the int are kept.
        this.type = (byte) type;
        this.onDone = onDone;
    }
}
