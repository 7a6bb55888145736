// Stand-in for the remote services the app calls, written for this project: the InnerTube answers
// for requests whose context.client.clientName is "WEB", which come from the extractor replacement
// (stubs/extractor). They follow the wire contract in the top comment of its ServiceList.java:
// search, suggest, player, browse (channel, channel tab, playlist) and next (comments).
package de.galvanix.tv.standin;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the InnerTube endpoints search, suggest, player, browse and next from the in-memory Data
 * catalogue, dispatching on the endpoint name in handle. It returns flat JSON maps instead of the
 * nested renderer objects the real InnerTube API sends. Long lists are cut into pages by page,
 * which packs the kind, argument, filter and next offset into a Base64 token. On a continuation
 * request, decode reads that token back, so the request body needs no query or id. player also
 * records the last requested video in the shared State.
 */
final class Web {
    static final int SEARCH_PAGE = 6, TAB_PAGE = 2, PLAYLIST_PAGE = 4, COMMENT_PAGE = 5;

    private final Data data;
    private final State state;

    Web(Data data, State state) {
        this.data = data;
        this.state = state;
    }

    Http.Response handle(String endpoint, Object body) {
        String hl = Json.str(body, "context", "client", "hl");
        switch (endpoint) {
            case "search":
                return Http.json(search(body, hl));
            case "suggest":
                return Http.json(Json.obj("suggestions", suggestions(Json.str(body, "query"))));
            case "player":
                return Http.json(player(Json.str(body, "videoId"), hl));
            case "browse":
                return Http.json(browse(body, hl));
            case "next":
                return Http.json(comments(body, hl));
            default:
                return Http.json(404, Json.obj("error", "Unknown endpoint " + endpoint));
        }
    }

    // ---- shared pieces ----

    static List<Object> thumbs(Data.Video v) {
        String base = "https://i.ytimg.com/vi/" + v.id + "/";
        return Json.arr(img(base + "default.jpg", 120, 90), img(base + "mqdefault.jpg", 320, 180),
                img(base + "hqdefault.jpg", 480, 360), img(base + "sddefault.jpg", 640, 480),
                img(base + "maxresdefault.jpg", 1280, 720));
    }

    static List<Object> avatars(Data.Channel c) {
        List<Object> out = new ArrayList<>();
        for (int s : new int[]{48, 88, 176, 900}) out.add(img(avatarUrl(c.hue, c.handle.substring(1), s), s, s));
        return out;
    }

    static String avatarUrl(float hue, String key, int size) {
        return "https://yt3.ggpht.com/ytc/c-" + hex(java.awt.Color.HSBtoRGB(hue, 0.5f, 0.75f)) + "-" + key
                + "=s" + size + "-c-k-c0x00ffffff-no-rj";
    }

    static List<Object> banners(Data.Channel c) {
        String base = "https://yt3.googleusercontent.com/c-" + hex(java.awt.Color.HSBtoRGB(c.hue, 0.35f, 0.55f))
                + "-" + c.handle.substring(1) + "-banner";
        return Json.arr(img(base + "=w1060-h175-fcrop64=1,00005a57ffffa5a8-k-c0xffffffff-no-nd-rj", 1060, 175),
                img(base + "=w2120-h351-fcrop64=1,00005a57ffffa5a8-k-c0xffffffff-no-nd-rj", 2120, 351));
    }

    static String hex(int rgb) {
        return String.format("%06x", rgb & 0xFFFFFF);
    }

    static Map<String, Object> img(String url, int w, int h) {
        return Json.obj("url", url, "width", w, "height", h);
    }

    Map<String, Object> item(Data.Video v, String hl) {
        return Json.obj("type", "stream", "url", v.url(), "name", v.title, "thumbnails", thumbs(v),
                "uploaderName", v.channel.name, "uploaderUrl", v.channel.url(), "uploaderAvatars", avatars(v.channel),
                "duration", v.duration, "viewCount", v.views, "textualUploadDate", Data.ago(v.daysAgo, hl),
                "isShortFormContent", v.isShort, "streamType", v.live ? "LIVE_STREAM" : "VIDEO_STREAM", "description", v.summary);
    }

    Map<String, Object> item(Data.Channel c) {
        return Json.obj("type", "channel", "url", c.url(), "name", c.name, "thumbnails", avatars(c),
                "subscriberCount", c.subscribers, "streamCount", (long) c.videos.size(), "description", c.description);
    }

    Map<String, Object> item(Data.Playlist p) {
        Data.Video first = p.videoIds.isEmpty() ? null : data.videos.get(p.videoIds.get(0));
        return Json.obj("type", "playlist", "url", "https://www.youtube.com/playlist?list=" + p.id, "name", p.title,
                "thumbnails", first == null ? Json.arr() : thumbs(first),
                "uploaderName", p.channel == null ? "" : p.channel.name,
                "uploaderUrl", p.channel == null ? "" : p.channel.url(), "streamCount", (long) p.videoIds.size());
    }

    /**
     * Unlike the real service's opaque tokens, this one is just the four fields joined by newlines
     * and Base64-encoded behind a fixed prefix. decode accepts only exactly four fields, so an
     * argument containing a newline gives a token that later decodes to null and restarts at
     * offset 0.
     */
    static String continuation(String kind, String arg, String arg2, int offset) {
        String raw = kind + "\n" + arg + "\n" + (arg2 == null ? "" : arg2) + "\n" + offset;
        return "4qmFsgL" + Base64.getUrlEncoder().withoutPadding().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
    }

    /** {kind, arg, arg2, offset} from a token made by [continuation], or null. */
    static String[] decode(String token) {
        if (token == null || !token.startsWith("4qmFsgL")) return null;
        try {
            String raw = new String(Base64.getUrlDecoder().decode(token.substring(7)), StandardCharsets.UTF_8);
            String[] p = raw.split("\n", -1);
            return p.length == 4 ? p : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static int offset(String[] tok) {
        try {
            return Integer.parseInt(tok[3]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** One page of [all] from [offset]; adds "items" and "continuation" (null on the last page). */
    static void page(Map<String, Object> out, List<?> all, int offset, int size, String kind, String arg, String arg2) {
        int end = Math.min(all.size(), offset + size);
        out.put("items", new ArrayList<>(all.subList(Math.min(offset, end), end)));
        out.put("continuation", end < all.size() ? continuation(kind, arg, arg2, end) : null);
    }

    // ---- search ----

    static String norm(String s) {
        String n = Normalizer.normalize(s == null ? "" : s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.replace("ß", "ss");
    }

    static String haystack(Data.Video v) {
        return norm(v.title + " " + v.channel.name + " " + String.join(" ", v.tags) + " " + v.summary
                + (v.isShort ? " #shorts shorts" : ""));
    }

    /**
     * Every query word must occur as a plain substring of the haystack. A word also matches with
     * ae, oe and ue reduced to a, o and u, so "muenchen" finds "munchen", the normalized form of
     * "München". An empty query matches nothing.
     */
    static boolean matches(String hay, String query) {
        String q = norm(query).trim();
        if (q.isEmpty()) return false;
        for (String word : q.split("\\s+")) {
            if (!hay.contains(word) && !hay.contains(word.replace("ae", "a").replace("oe", "o").replace("ue", "u"))) return false;
        }
        return true;
    }

    List<Object> searchResults(String query, String filter, String hl) {
        List<Object> out = new ArrayList<>();
        boolean all = filter == null || filter.isEmpty() || filter.equals("all");
        if (all || filter.equals("channels")) {
            for (Data.Channel c : data.channels.values()) {
                if (matches(norm(c.name + " " + c.handle + " " + c.description), query)) out.add(item(c));
            }
        }
        if (all || filter.equals("videos") || filter.equals("shorts")) {
            List<Data.Video> hits = new ArrayList<>();
            for (Data.Video v : data.videos.values()) {
                if (filter != null && filter.equals("shorts") && !v.isShort) continue;
                if (matches(haystack(v), query)) hits.add(v);
            }
            // Ranking is only title hits first, then views descending, with no other relevance
            // scoring.
            hits.sort((a, b) -> {
                int ta = matches(norm(a.title), query) ? 1 : 0, tb = matches(norm(b.title), query) ? 1 : 0;
                return ta != tb ? tb - ta : Long.compare(b.views, a.views);
            });
            for (Data.Video v : hits) out.add(item(v, hl));
        }
        if (all || filter.equals("playlists")) {
            for (Data.Playlist p : data.playlists.values()) {
                if (matches(norm(p.title + " " + p.channel.name), query)) out.add(item(p));
            }
        }
        return out;
    }

    private Map<String, Object> search(Object body, String hl) {
        String query = Json.str(body, "query");
        String params = Json.str(body, "params");
        String[] tok = decode(Json.str(body, "continuation"));
        if (tok != null && tok[0].equals("search")) {
            query = tok[1];
            params = tok[2];
        }
        List<Object> all = searchResults(query, params, hl);
        Map<String, Object> out = Json.obj();
        page(out, all, tok == null ? 0 : offset(tok), SEARCH_PAGE, "search", query == null ? "" : query, params);
        if (tok == null) {
            // A correction is offered only on the first page and only when there are no results at
            // all.
            String suggestion = all.isEmpty() ? correction(query) : null;
            out.put("searchSuggestion", suggestion);
        }
        return out;
    }

    private Set<String> vocabulary() {
        Set<String> words = new LinkedHashSet<>();
        for (Data.Video v : data.videos.values()) {
            for (String w : norm(v.title + " " + String.join(" ", v.tags)).split("[^a-z0-9]+")) if (w.length() > 2) words.add(w);
        }
        for (Data.Channel c : data.channels.values()) words.add(norm(c.name));
        return words;
    }

    /** The query with each unknown word replaced by the nearest known one, or null when nothing is close. */
    String correction(String query) {
        if (query == null || query.isBlank()) return null;
        Set<String> vocab = vocabulary();
        StringBuilder b = new StringBuilder();
        boolean changed = false;
        for (String w : norm(query).trim().split("\\s+")) {
            String best = w;
            // Starting bestD at 3 means a word is replaced only by a vocabulary word within edit
            // distance 2. Ties keep the first word in vocabulary order.
            int bestD = 3;
            if (!vocab.contains(w)) {
                for (String v : vocab) {
                    int d = distance(w, v);
                    if (d < bestD) {
                        bestD = d;
                        best = v;
                    }
                }
            }
            changed |= !best.equals(w);
            if (b.length() > 0) b.append(' ');
            b.append(best);
        }
        return changed ? b.toString() : null;
    }

    static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }

    List<Object> suggestions(String query) {
        List<Object> out = new ArrayList<>();
        String q = norm(query).trim();
        if (q.isEmpty()) return out;
        Set<String> seen = new LinkedHashSet<>();
        for (Data.Video v : data.videos.values()) {
            String t = v.title.toLowerCase().replace(" #shorts", "");
            if (norm(t).startsWith(q) || norm(t).contains(" " + q)) seen.add(t);
            for (String tag : v.tags) if (norm(tag).startsWith(q)) seen.add(tag);
        }
        for (Data.Channel c : data.channels.values()) if (norm(c.name).startsWith(q)) seen.add(c.name.toLowerCase());
        for (String s : seen) {
            if (out.size() >= 10) break;
            out.add(s);
        }
        return out;
    }

    // ---- player ----

    static String mediaUrl(Data.Video v, Media.Format f, String client, String extra) {
        byte[] file = Media.file(v, f);
        return "https://rr" + (1 + Math.abs(v.id.hashCode()) % 5) + "---sn-standin" + (f.itag % 7) + ".googlevideo.com/videoplayback"
                + "?expire=" + (System.currentTimeMillis() / 1000 + 21_600) + "&id=" + v.id + "&itag=" + f.itag
                + "&source=youtube&requiressl=yes&mime=" + Http.enc(f.mime) + "&dur=" + v.duration + ".000"
                + "&clen=" + file.length + "&c=" + client + (extra == null ? "" : extra) + "&sig=standin";
    }

    /** A live stream's HLS playlist (Media.livePlaylist), path part: also served by the Piped proxy. */
    static String hlsPath(Data.Video v) {
        return "/api/manifest/hls_playlist/expire/" + (System.currentTimeMillis() / 1000 + 21_600) + "/id/" + v.id
                + "/itag/" + Media.LIVE.itag + "/source/yt_live_broadcast/playlist/index.m3u8";
    }

    static String hlsUrl(Data.Video v) {
        return "https://rr" + (1 + Math.abs(v.id.hashCode()) % 5) + "---sn-standin" + (Media.LIVE.itag % 7) + ".googlevideo.com" + hlsPath(v);
    }

    static int bitrate(Data.Video v, Media.Format f) {
        return (int) (Media.file(v, f).length * 8L / Math.max(1, v.duration));
    }

    private Map<String, Object> player(String id, String hl) {
        Data.Video v = id == null ? null : data.videos.get(id);
        if (v == null) return Json.obj("error", "Video unavailable: This video is unavailable");
        state.lastPlayerVideo = v.id;
        if (v.ageRestricted) {
            return Json.obj("error", "Sign in to confirm your age. This video may be inappropriate for some users. (age restricted)");
        }
        List<Object> muxed = new ArrayList<>(), videoOnly = new ArrayList<>(), audio = new ArrayList<>();
        // A live video gets no progressive formats and is playable only through hlsUrl.
        for (Media.Format f : v.live ? List.<Media.Format>of() : Media.FORMATS) {
            String url = mediaUrl(v, f, "WEB", null);
            long len = Media.file(v, f).length;
            if (f.kind.equals("audio")) {
                audio.add(Json.obj("url", url, "format", "M4A", "itag", f.itag, "averageBitrate", f.label,
                        "bitrate", bitrate(v, f), "codec", f.codec, "quality", f.label > 100 ? "AUDIO_QUALITY_MEDIUM" : "AUDIO_QUALITY_LOW",
                        "deliveryMethod", "PROGRESSIVE_HTTP", "audioTrackType", "ORIGINAL", "audioLocale", "de",
                        "audioTrackId", "de.4", "audioTrackName", "Deutsch (Original)", "contentLength", len));
            } else {
                int h = Media.displayHeight(f);
                int w = h * 16 / 9;
                Map<String, Object> st = Json.obj("url", url, "format", "MPEG_4", "itag", f.itag,
                        "resolution", h + "p", "height", v.isShort ? w : h, "width", v.isShort ? h : w, "fps", Media.FPS,
                        "bitrate", bitrate(v, f), "codec", f.codec, "quality", h >= 720 ? "hd720" : h >= 360 ? "medium" : "tiny",
                        "deliveryMethod", "PROGRESSIVE_HTTP", "contentLength", len);
                (f.kind.equals("muxed") ? muxed : videoOnly).add(st);
            }
        }
        if (v.tags.contains("kurs")) {
            // A second, dubbed audio track.
            Media.Format f = Media.format(140);
            audio.add(Json.obj("url", mediaUrl(v, f, "WEB", "&xtags=acont%3Ddubbed%3Alang%3Den"), "format", "M4A",
                    "itag", 140, "averageBitrate", 128, "bitrate", bitrate(v, f), "codec", f.codec,
                    "quality", "AUDIO_QUALITY_MEDIUM", "deliveryMethod", "PROGRESSIVE_HTTP", "audioTrackType", "DUBBED",
                    "audioLocale", "en", "audioTrackId", "en.3", "audioTrackName", "English (dubbed)",
                    "contentLength", (long) Media.file(v, f).length));
        }
        List<Object> chapters = new ArrayList<>();
        for (Data.Chapter c : v.chapters) {
            chapters.add(Json.obj("title", c.title, "startTimeSeconds", c.start,
                    "url", "https://www.youtube.com/watch?v=" + v.id + "&t=" + c.start + "s",
                    "previewUrl", "https://i.ytimg.com/vi/" + v.id + "/hqdefault.jpg"));
        }
        List<Object> related = new ArrayList<>();
        for (Data.Video r : data.related(v)) {
            if (related.size() >= 8) break;
            related.add(item(r, hl));
        }
        return Json.obj("id", v.id, "url", v.url(), "name", v.title, "description", descriptionHtml(v),
                "uploaderName", v.channel.name, "uploaderUrl", v.channel.url(), "uploaderAvatars", avatars(v.channel),
                "uploaderSubscriberCount", v.channel.subscribers, "viewCount", v.views, "likeCount", v.likes,
                "textualUploadDate", Data.ago(v.daysAgo, hl), "duration", v.duration,
                "streamType", v.live ? "LIVE_STREAM" : "VIDEO_STREAM",
                "thumbnails", thumbs(v), "hlsUrl", v.live ? hlsUrl(v) : "", "dashMpdUrl", "",
                "videoStreams", muxed, "videoOnlyStreams", videoOnly, "audioStreams", audio,
                "subtitles", subtitles(v), "previewFrames", previewFrames(v), "streamSegments", chapters,
                "relatedItems", related);
    }

    static List<Object> subtitles(Data.Video v) {
        if (v.live) return Json.arr();
        String base = "https://www.youtube.com/api/timedtext?v=" + v.id;
        return Json.arr(
                Json.obj("url", base + "&lang=de&fmt=vtt", "format", "VTT", "languageTag", "de",
                        "displayLanguageName", "Deutsch", "autoGenerated", false),
                Json.obj("url", base + "&lang=en&kind=asr&fmt=vtt", "format", "VTT", "languageTag", "en",
                        "displayLanguageName", "English (auto-generated)", "autoGenerated", true));
    }

    static final int SB_MS = 2000;

    static List<Object> previewFrames(Data.Video v) {
        List<Object> out = new ArrayList<>();
        if (v.live) return out;
        // Worked example: a 61-second video gives ceil(61000 / 2000) = 31 frames. At 25 frames per
        // 5×5 sheet, that is sheets M0 and M1 for each of the two levels.
        int total = (int) Math.ceil(v.duration * 1000.0 / SB_MS);
        for (int level = 1; level <= 2; level++) {
            int fw = level == 1 ? 80 : 160, fh = level == 1 ? 45 : 90;
            if (v.isShort) {
                int t = fw;
                fw = fh;
                fh = t;
            }
            List<Object> urls = new ArrayList<>();
            for (int p = 0; p * 25 < total; p++) {
                urls.add("https://i.ytimg.com/sb/" + v.id + "/storyboard3_L" + level + "/M" + p + ".jpg?sqp=standin&sigh=rs%24standin");
            }
            out.add(Json.obj("urls", urls, "frameWidth", fw, "frameHeight", fh, "totalCount", total,
                    "durationPerFrame", SB_MS, "framesPerPageX", 5, "framesPerPageY", 5));
        }
        return out;
    }

    static String descriptionHtml(Data.Video v) {
        String text = v.description().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        StringBuilder b = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (b.length() > 0) b.append("<br>");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+):(\\d{2}) (.*)$").matcher(line);
            if (m.matches()) {
                int sec = Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
                b.append("<a href=\"https://www.youtube.com/watch?v=").append(v.id).append("&amp;t=").append(sec)
                        .append("s\">").append(m.group(1)).append(':').append(m.group(2)).append("</a> ").append(m.group(3));
            } else {
                b.append(line.replaceAll("(https://\\S+)", "<a href=\"$1\">$1</a>"));
            }
        }
        return b.toString();
    }

    // ---- browse: channel, channel tab, playlist ----

    private Map<String, Object> browse(Object body, String hl) {
        String browseId = Json.str(body, "browseId");
        String params = Json.str(body, "params");
        String[] tok = decode(Json.str(body, "continuation"));
        if (tok != null) {
            if (tok[0].equals("tab")) {
                browseId = tok[1];
                params = tok[2];
            } else if (tok[0].equals("playlist")) {
                browseId = "VL" + tok[1];
            }
        }
        int offset = tok == null ? 0 : offset(tok);
        if (browseId == null) return Json.obj("error", "Missing browseId");
        if (browseId.startsWith("VL")) {
            String id = browseId.substring(2);
            Data.Playlist p = data.playlists.get(id);
            if (p == null) {
                // A missing playlist reports "private" for the ids WL and LL and for ids with that
                // prefix, and "does not exist" for any other id.
                return Json.obj("error", id.equals("WL") || id.equals("LL") || id.startsWith("PLstandin")
                        ? "This playlist is private." : "The playlist does not exist.");
            }
            List<Object> items = new ArrayList<>();
            for (String vid : p.videoIds) {
                Data.Video v = data.videos.get(vid);
                if (v != null) items.add(item(v, hl));
            }
            Map<String, Object> out = Json.obj("id", p.id, "name", p.title, "uploaderName", p.channel.name,
                    "uploaderUrl", p.channel.url(), "streamCount", (long) p.videoIds.size(),
                    "thumbnails", items.isEmpty() ? Json.arr() : thumbs(data.videos.get(p.videoIds.get(0))));
            page(out, items, offset, PLAYLIST_PAGE, "playlist", p.id, null);
            return out;
        }
        Data.Channel c = data.channelByKey(browseId);
        if (c == null) return Json.obj("error", "This channel does not exist.");
        if (params != null && !params.isEmpty()) return tab(c, params, offset, hl);
        List<Object> tabs = new ArrayList<>();
        tabs.add(Json.obj("name", "Videos", "url", c.url() + "/videos", "id", c.id, "contentFilters", Json.arr("videos")));
        boolean shorts = false;
        for (Data.Video v : c.videos) shorts |= v.isShort;
        if (shorts) tabs.add(Json.obj("name", "Shorts", "url", c.url() + "/shorts", "id", c.id, "contentFilters", Json.arr("shorts")));
        if (!c.live.isEmpty()) {
            tabs.add(Json.obj("name", "Live", "url", c.url() + "/streams", "id", c.id, "contentFilters", Json.arr("livestreams")));
        }
        if (!c.playlists.isEmpty()) {
            tabs.add(Json.obj("name", "Playlists", "url", c.url() + "/playlists", "id", c.id, "contentFilters", Json.arr("playlists")));
        }
        return Json.obj("id", c.id, "url", c.url(), "name", c.name, "avatars", avatars(c), "banners", banners(c),
                "subscriberCount", c.subscribers, "description", c.description, "tabs", tabs);
    }

    private Map<String, Object> tab(Data.Channel c, String filter, int offset, String hl) {
        List<Object> items = new ArrayList<>();
        String name;
        if (filter.equals("playlists")) {
            name = "Playlists";
            for (Data.Playlist p : c.playlists) items.add(item(p));
        } else if (filter.equals("shorts")) {
            name = "Shorts";
            for (Data.Video v : c.videos) if (v.isShort) items.add(item(v, hl));
        } else if (filter.equals("livestreams")) {
            name = "Live";
            for (Data.Video v : c.live) items.add(item(v, hl));
        } else if (filter.equals("videos")) {
            name = "Videos";
            List<Data.Video> vs = new ArrayList<>();
            for (Data.Video v : c.videos) if (!v.isShort) vs.add(v);
            vs.sort((a, b) -> Integer.compare(a.daysAgo, b.daysAgo));
            for (Data.Video v : vs) items.add(item(v, hl));
        } else {
            name = filter.substring(0, 1).toUpperCase() + filter.substring(1);
        }
        Map<String, Object> out = Json.obj("name", name);
        page(out, items, offset, TAB_PAGE, "tab", c.id, filter);
        return out;
    }

    // ---- next: comments ----

    private Map<String, Object> comments(Object body, String hl) {
        String id = Json.str(body, "videoId");
        String[] tok = decode(Json.str(body, "continuation"));
        if (tok != null && tok[0].equals("comments")) id = tok[1];
        Data.Video v = id == null ? null : data.videos.get(id);
        if (v == null) return Json.obj("error", "Video unavailable");
        List<Object> all = new ArrayList<>();
        for (Data.Comment c : data.comments(v)) {
            all.add(Json.obj("commentId", c.id, "commentText", c.text, "uploaderName", c.authorHandle,
                    "uploaderUrl", "https://www.youtube.com/" + c.authorHandle,
                    "uploaderAvatars", Json.arr(img(avatarUrl(c.hue, c.authorHandle.substring(1), 88), 88, 88)),
                    "textualUploadDate", Data.ago(c.daysAgo, hl), "likeCount", c.likes, "replyCount", (long) c.replies,
                    "url", "https://www.youtube.com/watch?v=" + v.id + "&lc=" + c.id));
        }
        Map<String, Object> out = Json.obj();
        page(out, all, tok == null ? 0 : offset(tok), COMMENT_PAGE, "comments", v.id, null);
        // The paged items are renamed to comments, and continuation is removed and put back so it
        // comes after them.
        out.put("comments", out.remove("items"));
        Object cont = out.remove("continuation");
        out.put("continuation", cont);
        return out;
    }
}
