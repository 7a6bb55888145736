/*
 * Turns a lazy-list index into an item key, chosen by classId: 1 and 4 give an Item's key, 7 gives
 * a Profile's id, and any other value gives null.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.Profile
import de.galvanix.tv.data.Item

class DetailsItemLookup(private val items: List<Any>, private val classId: Byte) : (Any?) -> Any? {
    constructor(function: (Any?, Any?) -> Any?, items: List<Any>, classId: Byte) : this(items, classId)

    override fun invoke(it: Any?): Any? {
        when (classId) {
            // The argument must be an Int inside items' bounds; otherwise the cast or the lookup
            // throws.
            1.toByte(), 4.toByte() -> { val it = it as Int
        return (items[it] as Item).key }
            7.toByte() -> { val it = it as Int
        return (items[it] as Profile).id }
            else -> { val it = it as Int
        // Nur der Zugriff auf den Eintrag; kein Wert
        items[it]
        return null }
        }
    }
}
