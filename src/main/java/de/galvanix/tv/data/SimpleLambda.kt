/*
 * Bundles many one-argument functions without captures into one class, with classId choosing the
 * branch: Json builder setup, request body fields, sort keys for streams, grid spans, list keys,
 * and creating and releasing a player view. Each branch casts its argument to the type it expects,
 * so an id paired with the wrong argument throws ClassCastException. Branches that only have side
 * effects return Unit and the others return their value. Any id not listed falls through to the
 * VideoRef branch.
 */
package de.galvanix.tv.data

import android.content.Context
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImagePainter
import de.galvanix.tv.account.SubChannel
import de.galvanix.tv.player.AStream
import de.galvanix.tv.player.Captions
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.VStream
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** Function object without captured values; [classId] selects the body that runs. */
class SimpleLambda(val classId: Byte) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (classId.toInt()) {
            // Sets up a Json builder like Store.json: unknown keys are ignored and defaults are
            // encoded.
            0 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                Unit
            }
            // Returns the painter state unchanged; the cast only checks its type.
            1 -> arg as AsyncImagePainter.State
            2 -> Unit
            // Branches 3, 5, 6 and 7 each put a different fixed browseId into a request body.
            3 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("browseId", "FEsubscriptions")
                Unit
            }
            4 -> {
                val builder = arg as JsonObjectBuilder
                builder.putJsonObject("accountReadMask") {
                    put("returnOwner", true)
                    put("returnBrandAccounts", true)
                    put("returnPersonaAccounts", false)
                }
                Unit
            }
            5 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("browseId", "FEhistory")
                Unit
            }
            6 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("browseId", "default")
                Unit
            }
            7 -> {
                val builder = arg as JsonObjectBuilder
                builder.put("browseId", "FEmy_youtube")
                Unit
            }
            8 -> {
                val builder = arg as JsonObjectBuilder
                // Sends a one-element videoIds array with excludeWatchLater set to true, unlike
                // SearchHistoryUpdate branch 6, which sets it to false.
                builder.put("videoIds", JsonArray(listOf(JsonPrimitive("dQw4w9WgXcQ"))))
                builder.put("excludeWatchLater", true)
                Unit
            }
            // Branches 9 to 17, except 13, differ only in which of ignoreUnknownKeys,
            // encodeDefaults and isLenient they switch on.
            9 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            10 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                Unit
            }
            11 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                Unit
            }
            12 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            // Wraps the string in double quotes, so abc becomes "abc".
            13 -> {
                val sig = arg as String
                "\"" + sig + "\""
            }
            14 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                Unit
            }
            15 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.encodeDefaults = true
                builder.isLenient = true
                Unit
            }
            16 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                Unit
            }
            17 -> {
                val builder = arg as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                Unit
            }
            // Removes every match of Captions.TAGS from the string.
            18 -> {
                val str = arg as String
                Captions.TAGS.replace(str, "")
            }
            // The bitrate is negated so an ascending sort on this key puts the highest first: 5000
            // becomes -5000 and sorts before 3000 at -3000.
            19 -> {
                val stream = arg as VStream
                -stream.bitrate
            }
            // Gives false for mp4 types and true for the others, so an ascending sort on this
            // Boolean lists mp4 streams first.
            20 -> {
                val stream = arg as AStream
                stream.mime.contains("mp4").not()
            }
            // Uses the same negation as branch 19, applied to kbps.
            21 -> {
                val stream = arg as AStream
                -stream.kbps
            }
            // Branches 22 to 25 make an item span the full line of a lazy grid.
            22 -> GridItemSpan((arg as LazyGridItemSpanScope).maxLineSpan)
            23 -> GridItemSpan((arg as LazyGridItemSpanScope).maxLineSpan)
            24 -> GridItemSpan((arg as LazyGridItemSpanScope).maxLineSpan)
            25 -> GridItemSpan((arg as LazyGridItemSpanScope).maxLineSpan)
            26 -> {
                // Uses the channel url as the item key.
                val channel = arg as SubChannel
                channel.channel.url
            }
            27 -> {
                val context = arg as Context
                // Builds a view showing PlayerManager.exo with no on-screen controller. The view
                // itself cannot take focus and keeps the screen on while shown.
                val playerView = PlayerView(context)
                playerView.useController = false
                playerView.player = PlayerManager.exo
                playerView.resizeMode = 0
                playerView.setShutterBackgroundColor(-16777216)
                playerView.keepScreenOn = true
                playerView.isFocusable = false
                playerView.isFocusableInTouchMode = false
                playerView.descendantFocusability = 393216
                val view = playerView.subtitleView
                if (view != null) {
                    view.visibility = 8
                }
                playerView
            }
            28 -> {
                val playerView = arg as PlayerView
                // Undoes the binding made in branch 27, so the view no longer holds the shared
                // player.
                playerView.player = null
                Unit
            }
            else -> {
                // Every id not matched above ends here and returns the VideoRef's id.
                val ref = arg as VideoRef
                ref.id
            }
        }
    }
}
