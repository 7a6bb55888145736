/*
 * Builds the lazy-list item that shows the video title and a meta line below it. Each value
 * prefers the loaded VideoDetails and falls back to the VideoRef when details is null. Likes come
 * only from details, so they are empty when details is null or likeCount is negative.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import de.galvanix.tv.ui.jvm.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.Settings
import de.galvanix.tv.data.VideoRef
import de.galvanix.tv.player.VideoDetails
import de.galvanix.tv.ui.theme.Palette
import de.galvanix.tv.ui.jvm.Formats

/**
 * Item-Lambda für Titel und Metazeile des Videos.
 */
fun PlayerDetailsLambda(
    details: VideoDetails?,
    ref: VideoRef,
    p: Palette,
    settings: Settings,
    votes: Votes?,
): @Composable LazyItemScope.() -> Unit = {
    val title = details?.title ?: ref.title
    Text(
        title,
        color = p.text,
        style = MaterialTheme.typography.headlineSmall,
    )
    Spacer(Modifier.height(6.dp))
    val views = Formats.views(details?.viewCount ?: ref.viewCount)
    val date = Formats.date(details?.uploadDate ?: ref.uploadDate)
    val likes = if ((details?.likeCount ?: -1L) >= 0) Formats.count(details!!.likeCount) + " Mag ich" else ""
    val dislikes = if (settings.showDislikes && votes != null) {
        // Dislikes appear only when settings.showDislikes is on and votes is non-null. Blank parts
        // are filtered out before joining, so no stray separators remain. For example, with
        // details null and dislikes off, only views and date are joined as "views · date".
        Formats.count(votes.dislikes) + " Mag ich nicht"
    } else ""
    Text(
        listOf(views, date, likes, dislikes)
            .filter { it.isNotBlank() }
            .joinToString(" · "),
        color = p.textSoft, style = MaterialTheme.typography.bodyLarge,
    )
}
