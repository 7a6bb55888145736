// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.channel.tabs.ChannelTabExtractor;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;

/** A channel tab from the "browse" endpoint: browseId is the tab's id, params its filter. */
public class YoutubeChannelTabExtractor extends ChannelTabExtractor {
    private static final String ENDPOINT = "browse";
    private JsonObject initialData;

    /**
     * This stub's constructor takes only the link handler; the library's
     * YoutubeChannelTabExtractor constructor also takes the StreamingService as its first
     * argument.
     */
    public YoutubeChannelTabExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }

    private JsonObject fetch(Page page) throws IOException, ExtractionException {
        JsonObject body = YoutubeParsingHelper.newRequestBody();
        body.put("browseId", getId());
        body.put("params", getTab());
        return YoutubeParsingHelper.getJsonPostResponse(ENDPOINT,
                YoutubeParsingHelper.withContinuation(body, page));
    }

    @Override
    protected void onFetchPage() throws IOException, ExtractionException {
        initialData = fetch(null);
    }

    @Override
    public String getName() {
        String name = initialData == null ? null : initialData.getString("name", null);
        return name == null || name.isEmpty() ? getTab() : name;
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() throws IOException, ExtractionException {
        fetchPage();
        return YoutubeParsingHelper.getItemsPage(ENDPOINT, initialData);
    }

    @Override
    public InfoItemsPage<InfoItem> getPage(Page page) throws IOException, ExtractionException {
        if (!Page.isValid(page)) {
            throw new IllegalArgumentException("Page doesn't contain a continuation");
        }
        return YoutubeParsingHelper.getItemsPage(ENDPOINT, fetch(page));
    }
}
