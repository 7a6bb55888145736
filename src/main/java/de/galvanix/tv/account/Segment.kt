/*
 * Serializable time span from start to end, tagged with category and uuid.
 */
package de.galvanix.tv.account

import kotlinx.serialization.Serializable

@Serializable
data class Segment(val start: Double, val end: Double, val category: String, val uuid: String)
