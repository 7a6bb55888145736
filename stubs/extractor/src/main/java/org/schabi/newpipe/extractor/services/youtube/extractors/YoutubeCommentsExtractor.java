// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.comments.CommentsExtractor;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;

/** A video's comments from the "next" endpoint. */
public class YoutubeCommentsExtractor extends CommentsExtractor {
    private static final String ENDPOINT = "next";
    private JsonObject initialData;

    /**
     * This stub's constructor takes only the link handler; the library's YoutubeCommentsExtractor
     * constructor also takes the StreamingService as its first argument.
     */
    public YoutubeCommentsExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }

    private JsonObject fetch(Page page) throws IOException, ExtractionException {
        JsonObject body = YoutubeParsingHelper.newRequestBody();
        body.put("videoId", getId());
        return YoutubeParsingHelper.getJsonPostResponse(ENDPOINT,
                YoutubeParsingHelper.withContinuation(body, page));
    }

    private InfoItemsPage<CommentsInfoItem> toPage(JsonObject json) {
        List<CommentsInfoItem> comments = new ArrayList<>();
        for (Object o : YoutubeParsingHelper.getArray(json, "comments")) {
            if (o instanceof JsonObject) {
                comments.add(YoutubeParsingHelper.parseComment(getUrl(), (JsonObject) o));
            }
        }
        return new InfoItemsPage<>(comments, YoutubeParsingHelper.getNextPage(ENDPOINT, json));
    }

    @Override
    protected void onFetchPage() throws IOException, ExtractionException {
        initialData = fetch(null);
    }

    @Override
    public InfoItemsPage<CommentsInfoItem> getInitialPage() throws IOException, ExtractionException {
        fetchPage();
        return toPage(initialData);
    }

    @Override
    public InfoItemsPage<CommentsInfoItem> getPage(Page page) throws IOException, ExtractionException {
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("Page doesn't contain a continuation");
        }
        return toPage(fetch(page));
    }
}
