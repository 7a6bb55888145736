/*
 * Fetches the next comments page off the main thread and merges it into shared Compose state. On
 * success, the new comments are appended and the page cursor moves on. On any failure, an error
 * message is set instead.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState
import de.galvanix.tv.data.VideoRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.Page

internal suspend fun detailsLoadComments(video : VideoRef, commentsPage : MutableState<Page?>, comments : MutableState<List<CommentUi>?>, commentsError : MutableState<String?>, commentsLoading : MutableState<Boolean>): Unit {
    val result = runCatching<Pair<List<CommentUi>, Page?>> {
        withContext(Dispatchers.IO) { detailsCommentsFetch(video, commentsPage.value) }
    };
    if (result.isSuccess) {
        val loaded = result.getOrThrow();
        val loadedComments = loaded.component1();
        val nextPage = loaded.component2();
        // Appending keeps earlier pages. A null list, meaning nothing is loaded yet, counts as
        // empty.
        comments.value = (comments.value ?: emptyList()).plus(loadedComments);
        commentsPage.value = nextPage;
    };
    if (result.exceptionOrNull() != null) {
        commentsError.value = "Kommentare konnten nicht geladen werden.";
    };
    // Loading is cleared after both success and failure. This function never resets the error.
    commentsLoading.value = false
}
