// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import java.net.URI;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

/**
 * Channel links. The id is the channel id for /channel/ID, else the path that names the channel:
 * "@handle", "c/name" or "user/name".
 */
public final class YoutubeChannelLinkHandlerFactory extends ListLinkHandlerFactory {
    private static final YoutubeChannelLinkHandlerFactory INSTANCE = new YoutubeChannelLinkHandlerFactory();

    private YoutubeChannelLinkHandlerFactory() {
    }

    public static YoutubeChannelLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId(String url) throws ParsingException {
        URI uri;
        try {
            uri = new URI(url.trim());
        } catch (Exception e) {
            throw new ParsingException("Not a channel url: " + url, e);
        }
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        if (!host.equals("youtube.com") && !host.endsWith(".youtube.com")) {
            throw new ParsingException("Not a channel url: " + url);
        }
        String[] parts = (uri.getPath() == null ? "" : uri.getPath()).split("/");
        // parts[0] is the empty string before the leading slash
        if (parts.length >= 2 && parts[1].startsWith("@") && parts[1].length() > 1) {
            return parts[1];
        }
        if (parts.length >= 3 && !parts[2].isEmpty()) {
            switch (parts[1]) {
                case "channel":
                    return parts[2];
                case "c":
                case "user":
                    return parts[1] + "/" + parts[2];
                default:
                    break;
            }
        }
        throw new ParsingException("Not a channel url: " + url);
    }

    @Override
    public String getUrl(String id) {
        if (id.startsWith("@") || id.startsWith("c/") || id.startsWith("user/")) {
            return "https://www.youtube.com/" + id;
        }
        return "https://www.youtube.com/channel/" + id;
    }
}
