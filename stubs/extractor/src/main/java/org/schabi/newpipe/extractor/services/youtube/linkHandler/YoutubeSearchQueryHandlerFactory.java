// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.utils.Parser;

/**
 * Search queries. Content filters: "all" (no filter), "videos", "channels", "playlists" and any
 * other name the server knows; the first one is sent as the request's "params".
 */
public final class YoutubeSearchQueryHandlerFactory extends SearchQueryHandlerFactory {
    public static final String ALL = "all";

    private static final YoutubeSearchQueryHandlerFactory INSTANCE = new YoutubeSearchQueryHandlerFactory();

    private YoutubeSearchQueryHandlerFactory() {
    }

    public static YoutubeSearchQueryHandlerFactory getInstance() {
        return INSTANCE;
    }

    /** The "params" value for the filters: "" for none or "all", else the first filter. */
    public static String getSearchParameter(List<String> contentFilters) {
        if (contentFilters == null || contentFilters.isEmpty() || ALL.equals(contentFilters.get(0))) {
            return "";
        }
        return contentFilters.get(0);
    }

    @Override
    public String getUrl(String query, List<String> contentFilters) {
        String url = "https://www.youtube.com/results?search_query="
                + URLEncoder.encode(query, StandardCharsets.UTF_8);
        String params = getSearchParameter(contentFilters);
        return params.isEmpty() ? url : url + "&sp=" + URLEncoder.encode(params, StandardCharsets.UTF_8);
    }

    @Override
    public String getSearchString(String url) {
        String q = Parser.getQueryValue(url, "search_query");
        return q == null ? "" : q;
    }
}
