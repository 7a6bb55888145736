// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** A playlist from the "browse" endpoint with browseId "VL" + playlist id. */
public class YoutubePlaylistExtractor extends PlaylistExtractor {
    private static final String ENDPOINT = "browse";
    private JsonObject initialData;

    /**
     * This stub's constructor takes only the link handler; the library's YoutubePlaylistExtractor
     * constructor also takes the StreamingService as its first argument.
     */
    public YoutubePlaylistExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }

    private JsonObject fetch(Page page) throws IOException, ExtractionException {
        JsonObject body = YoutubeParsingHelper.newRequestBody();
        body.put("browseId", "VL" + getId());
        return YoutubeParsingHelper.getJsonPostResponse(ENDPOINT,
                YoutubeParsingHelper.withContinuation(body, page));
    }

    private InfoItemsPage<StreamInfoItem> toPage(JsonObject json) {
        ListExtractor.InfoItemsPage<InfoItem> all =
                YoutubeParsingHelper.getItemsPage(ENDPOINT, json);
        List<StreamInfoItem> streams = new ArrayList<>();
        for (InfoItem item : all.getItems()) {
            if (item instanceof StreamInfoItem) {
                streams.add((StreamInfoItem) item);
            }
        }
        return new InfoItemsPage<>(streams, all.getNextPage());
    }

    @Override
    protected void onFetchPage() throws IOException, ExtractionException {
        initialData = fetch(null);
    }

    @Override
    public String getName() {
        return initialData == null ? "" : initialData.getString("name", "");
    }

    @Override
    public InfoItemsPage<StreamInfoItem> getInitialPage() throws IOException, ExtractionException {
        fetchPage();
        return toPage(initialData);
    }

    @Override
    public InfoItemsPage<StreamInfoItem> getPage(Page page) throws IOException, ExtractionException {
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("Page doesn't contain a continuation");
        }
        return toPage(fetch(page));
    }
}
