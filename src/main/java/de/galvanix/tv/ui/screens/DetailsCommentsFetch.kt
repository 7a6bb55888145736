/*
 * Fetches YouTube comments for a video through the NewPipe extractor and maps them to CommentUi.
 * It returns those items with the cursor for the following page, or null when there is none.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.data.VideoRef
import kotlin.Pair
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.comments.CommentsInfo

// Loads the first comments page when no page is given, otherwise the given follow-up page.
internal suspend fun detailsCommentsFetch(video : VideoRef, page : Page?): Pair<List<CommentUi>, Page?> {
    if (page == null) {
        // The first page goes through CommentsInfo, built from the watch URL, which also reports
        // whether a next page exists.
        val first = CommentsInfo.getInfo(ServiceList.YouTube, "https://www.youtube.com/watch?v=" + video.id);
        val mappedComments = first.getRelatedItems().map { mapComment(it) };
        val nextPage = if (first.hasNextPage()) first.getNextPage() else null;
        return Pair(mappedComments, nextPage)
    };
    // Follow-up pages use a comments extractor for the same URL, and getPage loads the page the
    // cursor points to.
    val commentsExtractor = ServiceList.YouTube.getCommentsExtractor("https://www.youtube.com/watch?v=" + video.id);
    val loadedPage = commentsExtractor.getPage(page);
    val mappedComments2 = loadedPage.getItems().map { mapComment(it) };
    val loadedNextPage = loadedPage.getNextPage();
    // An invalid next page becomes null, so callers treat it as the end of the comments.
    var nextPageValid = if (Page.isValid(loadedNextPage)) loadedNextPage else null;
    return Pair(mappedComments2, nextPageValid)
}
