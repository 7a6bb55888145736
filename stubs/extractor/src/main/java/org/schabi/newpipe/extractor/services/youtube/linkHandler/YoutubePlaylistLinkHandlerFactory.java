// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;
import org.schabi.newpipe.extractor.utils.Parser;

/** Playlist links: any youtube url with a list= parameter. */
public final class YoutubePlaylistLinkHandlerFactory extends ListLinkHandlerFactory {
    private static final YoutubePlaylistLinkHandlerFactory INSTANCE = new YoutubePlaylistLinkHandlerFactory();
    private static final Pattern ID = Pattern.compile("^[\\w-]+$");

    private YoutubePlaylistLinkHandlerFactory() {
    }

    public static YoutubePlaylistLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * This stub accepts any url with a list= value and never checks the host, unlike the library's
     * factory, which also checks the host.
     */
    @Override
    public String getId(String url) throws ParsingException {
        String id = Parser.getQueryValue(url, "list");
        if (id == null || !ID.matcher(id).matches()) {
            throw new ParsingException("Not a playlist url: " + url);
        }
        return id;
    }

    @Override
    public String getUrl(String id) {
        return "https://www.youtube.com/playlist?list=" + id;
    }
}
