/*
 * Bundles functions that each capture one string, chosen by classId. They include AppData and
 * Settings transforms for search history, sponsor categories and the server url, accessibility
 * semantics that use the string as the content description, and request body fields that carry it
 * as a continuation, video id or browse id. Any id above 11 sets the server url.
 */
package de.galvanix.tv.data

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** Function object with one captured string; [classId] selects the body that runs. */
class SearchHistoryUpdate(val value: String, val classId: Byte) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (classId.toInt()) {
            // Puts the trimmed query at the front, drops earlier entries equal to it ignoring
            // case, and cuts the list to 30. A blank query leaves data unchanged. History [Cats,
            // dogs] with value " cats " gives [cats, dogs].
            0 -> {
                var data = arg as AppData
                val query = value.trim()
                if (query.length != 0) {
                    val rest = data.searchHistory.filter { !it.equals(query, ignoreCase = true) }
                    data = data.copy(searchHistory = (listOf(query) + rest).take(30))
                }
                data
            }
            // Branches 1 and 2 mark the node as a button labelled with the string; branch 3 sets
            // only the label.
            1 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.set(SemanticsProperties.ContentDescription, listOf(value))
                semantics.role = Role.Button
                Unit
            }
            2 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.set(SemanticsProperties.ContentDescription, listOf(value))
                semantics.role = Role.Button
                Unit
            }
            3 -> {
                val semantics = arg as SemanticsPropertyReceiver
                semantics.set(SemanticsProperties.ContentDescription, listOf(value))
                Unit
            }
            // Branches 4 and 7 both put the string as the continuation.
            4 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("continuation", value)
                Unit
            }
            5 -> {
                val builder = arg as JsonObjectBuilder
                builder.putJsonObject("target") {
                    put("videoId", value)
                }
                Unit
            }
            6 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("videoIds", JsonArray(listOf(JsonPrimitive(value))))
                builder.put("excludeWatchLater", false)
                Unit
            }
            7 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("continuation", value)
                Unit
            }
            8 -> {
                val builder = arg as JsonObjectBuilder
                // Prefixes the id with VL, so abc becomes VLabc.
                builder.put("browseId", "VL$value")
                Unit
            }
            9 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("videoId", value)
                Unit
            }
            // Adds the video id together with a nested playbackContext that carries
            // html5Preference.
            10 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("videoId", value)
                builder.putJsonObject("playbackContext") {
                    putJsonObject("contentPlaybackContext") {
                        put("html5Preference", "HTML5_PREF_WANTS")
                    }
                }
                Unit
            }
            // Removes the category when present and adds it when absent, so applying this twice
            // restores the original contents.
            11 -> {
                val settings = arg as Settings
                val categories = settings.sponsorCategories
                val toggled = if (categories.contains(value)) categories - value else categories + value
                settings.copy(sponsorCategories = toggled)
            }
            else -> {
                // Trims surrounding whitespace before storing the server url.
                val settings = arg as Settings
                settings.copy(serverUrl = value.trim())
            }
        }
    }
}
