// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import java.net.URI;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.utils.Parser;

/**
 * Video links: youtube.com/watch?v=ID, /shorts/ID, /live/ID, /embed/ID, /v/ID (any youtube.com or
 * youtube-nocookie.com host), youtu.be/ID, or a bare 11-character id.
 */
public final class YoutubeStreamLinkHandlerFactory extends LinkHandlerFactory {
    private static final YoutubeStreamLinkHandlerFactory INSTANCE = new YoutubeStreamLinkHandlerFactory();
    private static final Pattern ID = Pattern.compile("^[\\w-]+$");
    private static final Pattern BARE_ID = Pattern.compile("^[\\w-]{11}$");
    private static final Pattern PATH_ID = Pattern.compile("^/(?:shorts|live|embed|v)/([\\w-]+)");

    private YoutubeStreamLinkHandlerFactory() {
    }

    public static YoutubeStreamLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * This stub reads only youtube.com, youtube-nocookie.com and youtu.be hosts with the path
     * forms matched below; the library's factory also handles other forms, such as
     * attribution_link urls.
     */
    @Override
    public String getId(String url) throws ParsingException {
        if (url == null) {
            throw new ParsingException("url is null");
        }
        String s = url.trim();
        if (BARE_ID.matcher(s).matches()) {
            return s;
        }
        URI uri;
        try {
            uri = new URI(s.contains("://") ? s : "https://" + s);
        } catch (Exception e) {
            throw new ParsingException("Not a video url: " + url, e);
        }
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String id = null;
        if (host.equals("youtu.be") || host.endsWith(".youtu.be")) {
            id = path.length() > 1 ? path.substring(1).split("/")[0] : null;
        } else if (host.equals("youtube.com") || host.endsWith(".youtube.com")
                || host.equals("youtube-nocookie.com") || host.endsWith(".youtube-nocookie.com")) {
            if (path.equals("/watch") || path.equals("/watch/")) {
                id = Parser.getQueryValue(s, "v");
            } else if (Parser.isMatch(PATH_ID, path)) {
                id = Parser.matchGroup1(PATH_ID, path);
            }
        }
        if (id == null || !ID.matcher(id).matches()) {
            throw new ParsingException("Not a video url: " + url);
        }
        return id;
    }

    @Override
    public String getUrl(String id) {
        return "https://www.youtube.com/watch?v=" + id;
    }
}
