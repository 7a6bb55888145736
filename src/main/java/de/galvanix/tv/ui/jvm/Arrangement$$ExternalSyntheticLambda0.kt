/*
 * Stands for the alignment lambda that the code passes to Arrangement.SpacedAligned;
 * spacedBy supplies its own.
 */
package de.galvanix.tv.ui.jvm

class `Arrangement$$ExternalSyntheticLambda0`(id: Int) {
    constructor(id: Byte) : this(id.toInt())
}
