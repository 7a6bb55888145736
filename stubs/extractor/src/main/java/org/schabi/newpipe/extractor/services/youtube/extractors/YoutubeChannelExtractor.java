// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.channel.ChannelExtractor;
import org.schabi.newpipe.extractor.channel.ChannelInfo;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;

/** A channel's header and tabs from the "browse" endpoint. */
public class YoutubeChannelExtractor extends ChannelExtractor {

    public YoutubeChannelExtractor(StreamingService service, ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    /**
     * The library's YoutubeChannelExtractor has no fetchInfo; it loads the page in onFetchPage,
     * and ChannelInfo.getInfo builds the info from the extractor's getters. This stub makes the
     * request and builds ChannelInfo in this one call.
     */
    @Override
    public ChannelInfo fetchInfo() throws IOException, ExtractionException {
        JsonObject body = YoutubeParsingHelper.newRequestBody();
        body.put("browseId", getId());
        JsonObject json = YoutubeParsingHelper.getJsonPostResponse("browse", body);

        String id = json.getString("id", getId());
        String url = json.getString("url", getService().getChannelLHFactory().getUrl(id));
        ChannelInfo info = new ChannelInfo(id, url, json.getString("name", ""));
        info.setAvatars(YoutubeParsingHelper.getImages(json, "avatars"));
        info.setBanners(YoutubeParsingHelper.getImages(json, "banners"));
        info.setSubscriberCount(json.getLong("subscriberCount", -1));
        info.setDescription(json.getString("description", null));

        List<ListLinkHandler> tabs = new ArrayList<>();
        for (Object o : YoutubeParsingHelper.getArray(json, "tabs")) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            JsonObject tab = (JsonObject) o;
            List<String> filters = new ArrayList<>();
            for (Object f : YoutubeParsingHelper.getArray(tab, "contentFilters")) {
                if (f instanceof String) {
                    filters.add((String) f);
                }
            }
            String tabUrl = tab.getString("url",
                    url + (filters.isEmpty() ? "" : "/" + filters.get(0)));
            tabs.add(new ListLinkHandler(tabUrl, tab.getString("id", id), filters));
        }
        info.setTabs(tabs);
        return info;
    }
}
