// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.services.youtube;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.AudioTrackType;
import org.schabi.newpipe.extractor.stream.DeliveryMethod;
import org.schabi.newpipe.extractor.stream.Description;
import org.schabi.newpipe.extractor.stream.Frameset;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamSegment;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.stream.SubtitlesStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Talks to the site's JSON API (the contract is written at the top of ServiceList.java) and
 * turns its answers into items, images, streams and pages.
 */
public final class YoutubeParsingHelper {
    public static final String CLIENT_NAME = "WEB";
    /**
     * The client version is fixed in this stub; the real helper reads the current version from the
     * site and falls back to a hardcoded value only when that fails.
     */
    public static final String CLIENT_VERSION = "2.20250101";
    public static final String YOUTUBEI_V1_URL = "https://www.youtube.com/youtubei/v1/";

    /** Stream urls issued for the web client (c=WEB). */
    public static final Pattern C_WEB_PATTERN = Pattern.compile("[?&]c=WEB(?:&|$)");
    /** Stream urls issued for the visionOS client (c=VISIONOS). */
    public static final Pattern C_VISIONOS_PATTERN = Pattern.compile("[?&]c=VISIONOS(?:&|$)");

    private YoutubeParsingHelper() {
    }

    // ---- requests -------------------------------------------------------

    /** A request body holding only the client context (hl and gl from NewPipe's settings). */
    public static JsonObject newRequestBody() {
        // This stub sends only clientName, clientVersion, hl and gl; the real library's desktop
        // request body also carries further client, request and user fields, such as platform and
        // safety mode.
        JsonObject client = new JsonObject();
        client.put("clientName", CLIENT_NAME);
        client.put("clientVersion", CLIENT_VERSION);
        client.put("hl", NewPipe.getPreferredLocalization().getLanguageCode());
        client.put("gl", NewPipe.getPreferredContentCountry().getCountryCode());
        JsonObject context = new JsonObject();
        context.put("client", client);
        JsonObject body = new JsonObject();
        body.put("context", context);
        return body;
    }

    /** Adds the page's continuation token to body, when there is a page. */
    public static JsonObject withContinuation(JsonObject body, Page page) {
        if (page != null && page.getId() != null) {
            body.put("continuation", page.getId());
        }
        return body;
    }

    public static String getEndpointUrl(String endpoint) {
        return YOUTUBEI_V1_URL + endpoint;
    }

    /** POSTs body to the endpoint ("search", "player", "browse"...) and parses the answer. */
    public static JsonObject getJsonPostResponse(String endpoint, JsonObject body)
            throws IOException, ExtractionException {
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) {
            throw new ExtractionException("NewPipe is not initialized: no downloader");
        }
        String url = getEndpointUrl(endpoint);
        Map<String, List<String>> headers = new LinkedHashMap<>();
        headers.put("Content-Type", Collections.singletonList("application/json"));
        headers.put("X-YouTube-Client-Name", Collections.singletonList("1"));
        headers.put("X-YouTube-Client-Version", Collections.singletonList(CLIENT_VERSION));
        headers.put("Origin", Collections.singletonList("https://www.youtube.com"));
        Response response = downloader.post(url, headers,
                JsonWriter.string(body).getBytes(StandardCharsets.UTF_8));
        return parseResponse(url, response);
    }

    private static JsonObject parseResponse(String url, Response response) throws ExtractionException {
        int code = response.responseCode();
        if (code == 429) {
            throw new ReCaptchaException("reCaptcha challenge requested (HTTP 429)", url);
        }
        if (code < 200 || code >= 300) {
            throw new ExtractionException("HTTP " + code + " for " + url);
        }
        JsonObject json;
        try {
            json = JsonParser.object().from(response.responseBody());
        } catch (JsonParserException e) {
            throw new ParsingException("Could not parse the answer of " + url, e);
        }
        Object error = json.get("error");
        if (error instanceof String) {
            throw new ContentNotAvailableException((String) error);
        }
        if (error instanceof JsonObject) {
            throw new ContentNotAvailableException(((JsonObject) error).getString("message", "error"));
        }
        return json;
    }

    // ---- values ---------------------------------------------------------

    /** The string value, or null when absent or not a string. */
    public static String getString(JsonObject o, String key) {
        return o.getString(key, null);
    }

    public static JsonArray getArray(JsonObject o, String key) {
        JsonArray a = o.getArray(key, null);
        return a == null ? new JsonArray() : a;
    }

    public static <E extends Enum<E>> E getEnum(Class<E> type, String name, E fallback) {
        if (name == null || name.isEmpty()) {
            return fallback;
        }
        try {
            return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** The next Page of a list answer, or null when "continuation" is null, absent or "". */
    public static Page getNextPage(String endpoint, JsonObject json) {
        String token = getString(json, "continuation");
        return token == null || token.isEmpty() ? null : new Page(getEndpointUrl(endpoint), token);
    }

    public static List<Image> getImages(JsonArray array) {
        List<Image> images = new ArrayList<>();
        for (Object o : array) {
            if (o instanceof JsonObject) {
                JsonObject img = (JsonObject) o;
                String url = getString(img, "url");
                if (url != null && !url.isEmpty()) {
                    images.add(new Image(url, img.getInt("height", 0)));
                }
            }
        }
        return images;
    }

    public static List<Image> getImages(JsonObject o, String key) {
        return getImages(getArray(o, key));
    }

    // ---- items ----------------------------------------------------------

    /** One ITEM; null for an unknown "type". */
    public static InfoItem parseItem(JsonObject o) {
        String type = o.getString("type", "stream");
        String url = getString(o, "url");
        String name = o.getString("name", "");
        switch (type) {
            case "stream": {
                StreamInfoItem item = new StreamInfoItem(url, name,
                        getEnum(StreamType.class, getString(o, "streamType"), StreamType.VIDEO_STREAM));
                item.setThumbnails(getImages(o, "thumbnails"));
                item.setUploaderName(getString(o, "uploaderName"));
                item.setUploaderUrl(getString(o, "uploaderUrl"));
                item.setDuration(o.getLong("duration", 0));
                item.setViewCount(o.getLong("viewCount", -1));
                item.setTextualUploadDate(getString(o, "textualUploadDate"));
                item.setShortFormContent(o.getBoolean("isShortFormContent", false));
                return item;
            }
            case "channel": {
                ChannelInfoItem item = new ChannelInfoItem(url, name);
                item.setThumbnails(getImages(o, "thumbnails"));
                item.setSubscriberCount(o.getLong("subscriberCount", -1));
                return item;
            }
            case "playlist": {
                PlaylistInfoItem item = new PlaylistInfoItem(url, name);
                item.setThumbnails(getImages(o, "thumbnails"));
                item.setStreamCount(o.getLong("streamCount", -1));
                return item;
            }
            default:
                return null;
        }
    }

    public static List<InfoItem> parseItems(JsonArray array) {
        List<InfoItem> items = new ArrayList<>();
        for (Object o : array) {
            if (o instanceof JsonObject) {
                InfoItem item = parseItem((JsonObject) o);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** The "items" of a list answer with its next page. */
    public static InfoItemsPage<InfoItem> getItemsPage(String endpoint, JsonObject json) {
        return new InfoItemsPage<>(parseItems(getArray(json, "items")),
                getNextPage(endpoint, json));
    }

    /** One comment; videoUrl stands in when the comment has no "url". */
    public static CommentsInfoItem parseComment(String videoUrl, JsonObject o) {
        CommentsInfoItem item = new CommentsInfoItem(o.getString("url", videoUrl),
                o.getString("uploaderName", ""));
        item.setCommentText(new Description(o.getString("commentText", "")));
        item.setUploaderName(getString(o, "uploaderName"));
        item.setUploaderAvatars(getImages(o, "uploaderAvatars"));
        item.setThumbnails(item.getUploaderAvatars());
        item.setTextualUploadDate(getString(o, "textualUploadDate"));
        item.setLikeCount(o.getInt("likeCount", -1));
        item.setReplyCount(o.getInt("replyCount", -1));
        return item;
    }

    // ---- streams --------------------------------------------------------

    public static List<VideoStream> parseVideoStreams(JsonArray array) {
        List<VideoStream> streams = new ArrayList<>();
        for (Object o : array) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            JsonObject s = (JsonObject) o;
            String url = getString(s, "url");
            int height = s.getInt("height", 0);
            String resolution = getString(s, "resolution");
            if (resolution == null || resolution.isEmpty()) {
                resolution = height > 0 ? height + "p" : "";
            }
            streams.add(new VideoStream(url == null ? "" : url,
                    url != null && !url.isEmpty(), MediaFormat.find(getString(s, "format")),
                    getEnum(DeliveryMethod.class, getString(s, "deliveryMethod"),
                            DeliveryMethod.PROGRESSIVE_HTTP),
                    resolution, s.getInt("bitrate", -1), s.getInt("width", 0), height,
                    s.getInt("fps", 0), getString(s, "codec")));
        }
        return streams;
    }

    public static List<AudioStream> parseAudioStreams(JsonArray array) {
        List<AudioStream> streams = new ArrayList<>();
        for (Object o : array) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            JsonObject s = (JsonObject) o;
            String url = getString(s, "url");
            String locale = getString(s, "audioLocale");
            streams.add(new AudioStream(url == null ? "" : url,
                    url != null && !url.isEmpty(), MediaFormat.find(getString(s, "format")),
                    getEnum(DeliveryMethod.class, getString(s, "deliveryMethod"),
                            DeliveryMethod.PROGRESSIVE_HTTP),
                    s.getInt("averageBitrate", -1), s.getInt("bitrate", -1),
                    locale == null || locale.isEmpty() ? null : Locale.forLanguageTag(locale),
                    getEnum(AudioTrackType.class, getString(s, "audioTrackType"), null)));
        }
        return streams;
    }

    /** Subtitles; a missing "format" means VTT. */
    public static List<SubtitlesStream> parseSubtitles(JsonArray array) {
        List<SubtitlesStream> subtitles = new ArrayList<>();
        for (Object o : array) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            JsonObject s = (JsonObject) o;
            String url = getString(s, "url");
            String format = getString(s, "format");
            String tag = getString(s, "languageTag");
            boolean auto = s.getBoolean("autoGenerated", false);
            subtitles.add(new SubtitlesStream(url == null ? "" : url, url != null && !url.isEmpty(),
                    format == null || format.isEmpty() ? MediaFormat.VTT : MediaFormat.find(format),
                    DeliveryMethod.PROGRESSIVE_HTTP, tag, getString(s, "displayLanguageName"),
                    auto));
        }
        return subtitles;
    }

    public static List<Frameset> parseFramesets(JsonArray array) {
        List<Frameset> framesets = new ArrayList<>();
        for (Object o : array) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            JsonObject f = (JsonObject) o;
            List<String> urls = new ArrayList<>();
            for (Object u : getArray(f, "urls")) {
                if (u instanceof String) {
                    urls.add((String) u);
                }
            }
            framesets.add(new Frameset(urls, f.getInt("frameWidth", 0), f.getInt("frameHeight", 0),
                    f.getInt("totalCount", 0), f.getInt("durationPerFrame", 0),
                    f.getInt("framesPerPageX", 0), f.getInt("framesPerPageY", 0)));
        }
        return framesets;
    }

    public static List<StreamSegment> parseSegments(JsonArray array) {
        List<StreamSegment> segments = new ArrayList<>();
        for (Object o : array) {
            if (!(o instanceof JsonObject)) {
                continue;
            }
            JsonObject s = (JsonObject) o;
            segments.add(new StreamSegment(s.getString("title", ""),
                    s.getInt("startTimeSeconds", 0)));
        }
        return segments;
    }
}
