// Stand-in for the remote services the app calls, written for this project: everything that is
// not InnerTube. SponsorBlock skip segments, the dislike counts API, Piped (/streams/ID) and
// Invidious (/api/v1/videos/ID, /api/v1/captions/ID) and their public instance lists, the remote
// config file, the update release with its APK, caption files, thumbnails, avatars, banners,
// storyboards and the media streams (ranged by a Range header or by the range= parameter).
package de.galvanix.tv.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the requests of each outside service from the shared Data catalogue: SponsorBlock by
 * id-hash prefix or by single id, dislike counts, Piped and Invidious video records, captions,
 * remote config, the update release and images. State is read only for a remote config override.
 * media() gets its bytes from Media, either a stored file or a live segment chosen by sq. It cuts
 * them by a range= parameter, answered with a plain 200, or by a Range header, answered with a 206
 * that uses only the first range. Images are drawn from path patterns and kept in an
 * access-ordered map of at most 300 entries, keyed by host plus path.
 */
final class Services {
    static final String PIPED = "https://pipedapi.standin.test";
    static final String PIPED_PROXY = "https://pipedproxy.standin.test";
    static final String INVIDIOUS = "https://invidious.standin.test";

    private final Data data;
    private final State state;

    Services(Data data, State state) {
        this.data = data;
        this.state = state;
    }

    // ---- SponsorBlock ----

    Http.Response skipSegments(Http.Request req) {
        String prefix = req.path.substring("/api/skipSegments".length()).replace("/", "").toLowerCase();
        String cats = req.param("categories");
        String single = req.param("videoID");
        List<String> wanted = new ArrayList<>();
        if (cats != null) {
            Object parsed;
            try {
                parsed = Json.parse(cats);
            } catch (RuntimeException e) {
                return Http.text(400, "text/plain", "Categories parameter does not match format requirements.");
            }
            for (Object o : Json.list(Json.obj("c", parsed), "c")) wanted.add(String.valueOf(o));
        } else {
            String one = req.param("category");
            wanted.add(one == null ? "sponsor" : one);
        }
        List<Object> out = new ArrayList<>();
        List<Object> flat = new ArrayList<>();
        for (Data.Video v : data.videos.values()) {
            String hash = Data.sha256(v.id);
            boolean hit = single != null ? v.id.equals(single) : !prefix.isEmpty() && hash.startsWith(prefix);
            if (!hit) continue;
            List<Object> segs = new ArrayList<>();
            for (Data.Segment s : v.segments) {
                if (!wanted.contains(s.category)) continue;
                // The locked, votes and description fields are the same for every segment, unlike
                // SponsorBlock, which reports each segment's own lock state, vote count and
                // description.
                segs.add(Json.obj("category", s.category, "actionType", "skip", "segment", Json.arr(s.start, s.end),
                        "UUID", s.uuid, "videoDuration", v.duration, "locked", 0, "votes", 3, "description", ""));
            }
            if (segs.isEmpty()) continue;
            out.add(Json.obj("videoID", v.id, "hash", hash, "segments", segs));
            flat.addAll(segs);
        }
        if (out.isEmpty()) return Http.text(404, "text/plain", "Not Found");
        return Http.json(single != null ? flat : out);
    }

    // ---- Return YouTube Dislike ----

    Http.Response votes(Http.Request req) {
        String id = req.param("videoId");
        if (id == null || !id.matches("[\\w-]{11}")) {
            return Http.json(400, Json.obj("errors", Json.obj("videoId", Json.arr("Invalid YouTube Video Id")),
                    "type", "https://tools.ietf.org/html/rfc7231#section-6.5.1", "title", "One or more validation errors occurred.", "status", 400));
        }
        Data.Video v = data.videos.get(id);
        if (v == null) return Http.json(404, Json.obj("type", "https://tools.ietf.org/html/rfc7231#section-6.5.4", "title", "Not Found", "status", 404));
        double rating = (v.likes + v.dislikes) == 0 ? 0 : 1 + 4.0 * v.likes / (v.likes + v.dislikes);
        // dateCreated is one fixed value for every video, while the dislike API reports when its
        // record for that video was made.
        return Http.json(Json.obj("id", v.id, "dateCreated", "2024-01-01T00:00:00.000000Z", "likes", v.likes,
                "dislikes", v.dislikes, "rating", Math.round(rating * 1000) / 1000.0, "viewCount", v.views, "deleted", false));
    }

    // ---- instance lists ----

    Http.Response pipedInstances() {
        return Http.json(Json.arr(
                Json.obj("name", "Stand-in Piped", "api_url", PIPED, "locations", "DE", "version", "2025-01-01-standin",
                        "up_to_date", true, "cdn", false, "registered", 120, "last_checked", System.currentTimeMillis() / 1000,
                        "cache", true, "s3_enabled", false, "image_proxy_url", PIPED_PROXY, "registration_disabled", false),
                Json.obj("name", "Stand-in Piped (second)", "api_url", "https://pipedapi2.standin.test/", "locations", "AT",
                        "version", "2025-01-01-standin", "up_to_date", true, "cdn", false, "registered", 12,
                        "last_checked", System.currentTimeMillis() / 1000, "cache", false, "s3_enabled", false,
                        "image_proxy_url", "https://pipedproxy2.standin.test", "registration_disabled", true),
                Json.obj("name", "Listed without API address", "locations", "CH", "up_to_date", false)));
    }

    Http.Response invidiousInstances() {
        return Http.json(Json.arr(
                Json.arr("invidious.standin.test", Json.obj("flag", "DE", "region", "DE", "stats", null, "cors", true,
                        "api", true, "type", "https", "uri", INVIDIOUS, "monitor", null)),
                Json.arr("invidious2.standin.test", Json.obj("flag", "NL", "region", "NL", "cors", false,
                        "api", true, "type", "https", "uri", "https://invidious2.standin.test/")),
                Json.arr("standinstandinstandin.onion", Json.obj("flag", "DE", "region", "DE", "cors", false,
                        "api", true, "type", "onion", "uri", "http://standinstandinstandin.onion")),
                Json.arr("noapi.standin.test", Json.obj("flag", "FR", "region", "FR", "cors", false,
                        "api", false, "type", "https", "uri", "https://noapi.standin.test"))));
    }

    // ---- Piped ----

    Http.Response piped(Http.Request req, String id) {
        Data.Video v = data.videos.get(id);
        if (v == null) return Http.json(500, Json.obj("error", "Video unavailable", "message", "Video unavailable"));
        String origin = "https://" + req.host;
        List<Object> videos = new ArrayList<>(), audios = new ArrayList<>();
        for (Media.Format f : v.live ? List.<Media.Format>of() : Media.FORMATS) {
            long len = Media.file(v, f).length;
            String url = PIPED_PROXY + "/videoplayback?id=" + v.id + "&itag=" + f.itag + "&clen=" + len
                    + "&host=rr1---sn-standin.googlevideo.com";
            if (f.kind.equals("audio")) {
                audios.add(Json.obj("url", url, "format", "M4A", "quality", f.label + " kbps", "mimeType", f.mime,
                        "codec", f.codec, "audioTrackId", null, "audioTrackName", null, "audioTrackType", null,
                        "audioTrackLocale", null, "videoOnly", false, "itag", f.itag, "bitrate", f.label * 1000,
                        "initStart", 0, "initEnd", 0, "indexStart", 0, "indexEnd", 0, "width", 0, "height", 0, "fps", 0,
                        "contentLength", len));
            } else {
                int h = f.label, w = h * 16 / 9;
                // initStart to indexEnd are all zero for every stream, while Piped reports the
                // byte ranges of each adaptive stream's initialization and index data.
                videos.add(Json.obj("url", url, "format", "MPEG_4", "quality", h + "p", "mimeType", f.mime,
                        "codec", f.kind.equals("muxed") ? null : f.codec, "videoOnly", f.kind.equals("video"), "itag", f.itag,
                        "bitrate", Web.bitrate(v, f), "initStart", 0, "initEnd", 0, "indexStart", 0, "indexEnd", 0,
                        "width", v.isShort ? h : w, "height", v.isShort ? w : h, "fps", Media.FPS, "contentLength", len));
            }
        }
        List<Object> subs = new ArrayList<>();
        for (Object s : Web.subtitles(v)) {
            subs.add(Json.obj("url", PIPED_PROXY + "/api/timedtext?v=" + v.id + "&lang=" + Json.str(s, "languageTag")
                            + ("true".equals(Json.str(s, "autoGenerated")) ? "&kind=asr" : "") + "&fmt=vtt",
                    "mimeType", "text/vtt", "name", Json.str(s, "displayLanguageName"), "code", Json.str(s, "languageTag"),
                    "autoGenerated", "true".equals(Json.str(s, "autoGenerated"))));
        }
        List<Object> chapters = new ArrayList<>();
        for (Data.Chapter c : v.chapters) {
            chapters.add(Json.obj("title", c.title, "image", "https://i.ytimg.com/vi/" + v.id + "/hqdefault.jpg", "start", c.start));
        }
        List<Object> related = new ArrayList<>();
        for (Data.Video r : data.related(v)) {
            related.add(Json.obj("url", "/watch?v=" + r.id, "type", "stream", "title", r.title,
                    "thumbnail", "https://i.ytimg.com/vi/" + r.id + "/hqdefault.jpg", "uploaderName", r.channel.name,
                    "uploaderUrl", "/channel/" + r.channel.id, "uploadedDate", Data.ago(r.daysAgo, "en"),
                    "duration", r.duration, "views", r.views, "uploaderVerified", false, "isShort", r.isShort));
        }
        return Http.json(Json.obj("title", v.title, "description", Web.descriptionHtml(v),
                "uploadDate", java.time.LocalDate.now().minusDays(v.daysAgo) + "T00:00:00.000Z",
                "uploader", v.channel.name, "uploaderUrl", "/channel/" + v.channel.id,
                "uploaderAvatar", Web.avatarUrl(v.channel.hue, v.channel.handle.substring(1), 176),
                "thumbnailUrl", "https://i.ytimg.com/vi/" + v.id + "/maxresdefault.jpg",
                "hls", v.live ? PIPED_PROXY + Web.hlsPath(v) : "", "dash", null,
                "lbryId", null, "category", "People & Blogs", "license", "YouTube licence", "visibility", "public",
                "tags", v.tags, "metaInfo", Json.arr(), "uploaderVerified", false, "duration", v.duration,
                "views", v.views, "likes", v.likes, "dislikes", v.dislikes, "uploaderSubscriberCount", v.channel.subscribers,
                "audioStreams", audios, "videoStreams", videos, "relatedStreams", related, "subtitles", subs,
                "livestream", v.live, "proxyUrl", PIPED_PROXY, "chapters", chapters, "previewFrames", Web.previewFrames(v),
                "instance", origin));
    }

    // ---- Invidious ----

    Http.Response invidious(String id) {
        Data.Video v = data.videos.get(id);
        if (v == null) return Http.json(500, Json.obj("error", "This video is unavailable"));
        List<Object> adaptive = new ArrayList<>(), muxed = new ArrayList<>();
        for (Media.Format f : v.live ? List.<Media.Format>of() : Media.FORMATS) {
            long len = Media.file(v, f).length;
            String url = "/videoplayback?id=" + v.id + "&itag=" + f.itag + "&clen=" + len + "&local=true";
            String type = f.mime + "; codecs=\"" + f.codec + "\"";
            int h = f.label, w = h * 16 / 9;
            String size = v.isShort ? h + "x" + w : w + "x" + h;
            if (f.kind.equals("muxed")) {
                muxed.add(Json.obj("url", url, "itag", Integer.toString(f.itag), "type", type, "quality", "medium",
                        "bitrate", Integer.toString(Web.bitrate(v, f)), "fps", Media.FPS, "container", "mp4", "encoding", "h264",
                        "resolution", h + "p", "qualityLabel", h + "p", "size", size));
            } else if (f.kind.equals("video")) {
                // init and index are always "0-0" and lmt is one fixed value, while Invidious
                // gives each adaptive stream's real byte ranges and modification time.
                adaptive.add(Json.obj("init", "0-0", "index", "0-0", "bitrate", Integer.toString(Web.bitrate(v, f)),
                        "url", url, "itag", Integer.toString(f.itag), "type", type, "clen", Long.toString(len),
                        "lmt", "1700000000000000", "projectionType", "RECTANGULAR", "fps", Media.FPS, "container", "mp4",
                        "encoding", "h264", "resolution", h + "p", "qualityLabel", h + "p", "size", size));
            } else {
                adaptive.add(Json.obj("init", "0-0", "index", "0-0", "bitrate", Integer.toString(f.label * 1000),
                        "url", url, "itag", Integer.toString(f.itag), "type", type, "clen", Long.toString(len),
                        "lmt", "1700000000000000", "projectionType", "RECTANGULAR", "container", "m4a", "encoding", "aac",
                        "audioQuality", f.label > 100 ? "AUDIO_QUALITY_MEDIUM" : "AUDIO_QUALITY_LOW",
                        "audioSampleRate", f.label > 100 ? 44100 : 22050, "audioChannels", 1));
            }
        }
        // Every video gets the same two caption tracks, unlike Invidious, which lists only the
        // captions the video actually has.
        List<Object> captions = Json.arr(
                Json.obj("label", "Deutsch", "language_code", "de", "url", "/api/v1/captions/" + v.id + "?label=Deutsch"),
                Json.obj("label", "English (auto-generated)", "language_code", "en",
                        "url", "/api/v1/captions/" + v.id + "?label=English%20%28auto-generated%29"));
        List<Object> thumbs = new ArrayList<>();
        for (Object t : Web.thumbs(v)) {
            String u = Json.str(t, "url");
            thumbs.add(Json.obj("quality", u.substring(u.lastIndexOf('/') + 1, u.lastIndexOf('.')), "url", u,
                    "width", Json.get(t, "width"), "height", Json.get(t, "height")));
        }
        // storyboards and recommendedVideos are always empty here, while Invidious fills both for
        // an ordinary video.
        return Http.json(Json.obj("type", "video", "title", v.title, "videoId", v.id, "videoThumbnails", thumbs,
                "storyboards", Json.arr(), "description", v.description(), "descriptionHtml", Web.descriptionHtml(v),
                "published", System.currentTimeMillis() / 1000 - v.daysAgo * 86_400L, "publishedText", Data.ago(v.daysAgo, "en"),
                "keywords", v.tags, "viewCount", v.views, "likeCount", v.likes, "dislikeCount", 0, "paid", false,
                "premium", false, "isFamilyFriendly", !v.ageRestricted, "allowedRegions", Json.arr("DE", "AT", "CH"),
                "genre", "People & Blogs", "author", v.channel.name, "authorId", v.channel.id,
                "authorUrl", "/channel/" + v.channel.id, "authorVerified", false,
                "authorThumbnails", Web.avatars(v.channel), "subCountText", Data.shortCount(v.channel.subscribers, "en"),
                "lengthSeconds", v.duration, "allowRatings", true, "rating", 0, "isListed", true, "liveNow", v.live,
                "isPostLiveDvr", false, "isUpcoming", false,
                "hlsUrl", v.live ? Web.hlsUrl(v) : null, "adaptiveFormats", adaptive, "formatStreams", muxed, "captions", captions, "recommendedVideos", Json.arr()));
    }

    Http.Response invidiousCaptions(Http.Request req, String id) {
        Data.Video v = data.videos.get(id);
        if (v == null) return Http.notFound();
        String label = req.param("label");
        String lang = req.param("lang");
        String code = lang != null ? lang : label != null && label.startsWith("English") ? "en" : "de";
        return Http.text(200, "text/vtt", Data.vtt(data.cues(v, code)));
    }

    // ---- captions ----

    /** Captions as WebVTT, the format the app asks for; none for an unknown video or language. */
    Http.Response timedtext(Http.Request req) {
        Data.Video v = data.videos.get(String.valueOf(req.param("v")));
        String lang = req.param("lang");
        if (v == null || lang == null || !(lang.startsWith("de") || lang.startsWith("en"))) {
            return Http.text(200, "text/vtt", Data.vtt(List.of()));
        }
        return Http.text(200, "text/vtt", Data.vtt(data.cues(v, lang), "asr".equals(req.param("kind"))));
    }

    // ---- remote config and update ----

    String remoteConfig() {
        if (state.remoteConfigOverride != null) return state.remoteConfigOverride;
        String file = System.getProperty("standin.remoteConfig");
        if (file != null) {
            try {
                return Files.readString(Path.of(file));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return Json.write(Json.obj(
                "message", "",
                "tvClientVersion", "7.20250101.10.00",
                "tvUserAgent", "Mozilla/5.0 (ChromiumStylePlatform) Cobalt/25.lts.30.1034943-gold (unlike Gecko), Unknown_TV_Unknown_0/Unknown (Unknown, Unknown)",
                "oauthClientId", "",
                "oauthClientSecret", "",
                "oauthScope", "http://gdata.youtube.com https://www.googleapis.com/auth/youtube-paid-content",
                "sources", Json.arr("newpipe", "piped", "invidious"),
                "pipedInstances", Json.arr(PIPED),
                "invidiousInstances", Json.arr(INVIDIOUS),
                "loadPublicInstanceLists", true));
    }

    /** The release offered for update: versionCode 0 (never newer than the app) unless set through /standin/release. */
    final Map<String, Object> release = new LinkedHashMap<>(Json.obj("versionCode", 0, "versionName", "0-standin",
            "notes", "Stand-in release."));

    String apkUrl() {
        return "https://github.com/config-owner/galvanix-tv/releases/download/v" + release.get("versionName")
                + "/galvanix-tv-" + release.get("versionName") + ".apk";
    }

    Http.Response updateJson() {
        return Http.json(Json.obj("versionCode", release.get("versionCode"), "versionName", release.get("versionName"),
                "apkUrl", apkUrl(), "notes", release.get("notes")));
    }

    /** A small zip standing in for the release APK (it is not installable). */
    byte[] apk() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                z.write(("<!-- stand-in release " + release.get("versionName") + " versionCode "
                        + release.get("versionCode") + " -->").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
                z.putNextEntry(new ZipEntry("classes.dex"));
                z.write(new byte[4096]);
                z.closeEntry();
            }
            return b.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- pictures ----

    private final Map<String, byte[]> images = new LinkedHashMap<>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) {
            return size() > 300;
        }
    };

    private static final Pattern THUMB = Pattern.compile("/(?:vi|vi_webp|an_webp)/([\\w-]{11})/([a-z0-9_]+)\\.(?:jpg|webp|png)");
    private static final Pattern STORYBOARD = Pattern.compile("/sb/([\\w-]{11})/storyboard3_L(\\d)/M(\\d+)\\.(?:jpg|webp)");
    private static final Pattern COLOR = Pattern.compile("c-([0-9a-f]{6})");

    Http.Response image(Http.Request req) {
        String key = req.host + req.path;
        byte[] cached;
        synchronized (images) {
            cached = images.get(key);
        }
        if (cached == null) {
            cached = makeImage(req.path);
            if (cached == null) return Http.notFound();
            synchronized (images) {
                images.put(key, cached);
            }
        }
        // The answer is always PNG, even for a path ending in .jpg or .webp, unlike YouTube's
        // image hosts, which serve the format the path names.
        return new Http.Response(200, "image/png", cached).header("Cache-Control", "public, max-age=7200");
    }

    private byte[] makeImage(String path) {
        Matcher m = STORYBOARD.matcher(path);
        if (m.find()) {
            Data.Video v = data.videos.get(m.group(1));
            if (v == null) return null;
            boolean big = m.group(2).equals("2");
            int fw = big ? 160 : 80, fh = big ? 90 : 45;
            if (v.isShort) {
                int t = fw;
                fw = fh;
                fh = t;
            }
            int page = Integer.parseInt(m.group(3));
            if (page * 25 >= Math.ceil(v.duration * 1000.0 / Web.SB_MS)) return null;
            return Images.storyboard(v, fw, fh, 5, 5, page, Web.SB_MS);
        }
        m = THUMB.matcher(path);
        if (m.find()) {
            Data.Video v = data.videos.get(m.group(1));
            if (v == null) return null;
            int[] size;
            switch (m.group(2)) {
                case "default": size = new int[]{120, 90}; break;
                case "mqdefault": size = new int[]{320, 180}; break;
                case "sddefault": size = new int[]{640, 480}; break;
                case "maxresdefault":
                case "hq720": size = new int[]{1280, 720}; break;
                case "oardefault":
                case "oar2": size = new int[]{405, 720}; break;
                default: size = new int[]{480, 360};
            }
            return Images.solid(size[0], size[1], v.color());
        }
        m = COLOR.matcher(path);
        if (m.find()) {
            int rgb = Integer.parseInt(m.group(1), 16);
            Matcher s = Pattern.compile("=s(\\d+)").matcher(path);
            Matcher w = Pattern.compile("=w(\\d+)").matcher(path);
            Matcher h = Pattern.compile("-h(\\d+)").matcher(path);
            int width = 88, height = 88;
            if (s.find()) width = height = Math.min(2048, Integer.parseInt(s.group(1)));
            if (w.find()) {
                width = Math.min(2560, Integer.parseInt(w.group(1)));
                height = h.find() ? Math.min(1440, Integer.parseInt(h.group(1))) : width * 9 / 16;
            }
            return Images.solid(width, height, rgb);
        }
        return null;
    }

    // ---- media ----

    /** A live stream's HLS playlist (path .../id/ID/...), computed from the clock. */
    Http.Response livePlaylist(Http.Request req) {
        Matcher m = Pattern.compile("/id/([\\w-]{11})/").matcher(req.path);
        Data.Video v = m.find() ? data.videos.get(m.group(1)) : null;
        if (v == null || !v.live) return Http.text(404, "text/plain", "no such live stream");
        return Http.text(200, "application/vnd.apple.mpegurl", Media.livePlaylist(v, System.currentTimeMillis()))
                .header("Cache-Control", "no-cache");
    }

    /** A live stream's init segment (sq=init) or a complete segment; null for one not made yet. */
    private static byte[] liveSegment(String sq, Data.Video v) {
        if ("init".equals(sq)) return Media.liveInit(v);
        long n;
        try {
            n = Long.parseLong(String.valueOf(sq));
        } catch (NumberFormatException e) {
            n = -1;
        }
        return n < 0 || n > Media.liveEdge(System.currentTimeMillis()) ? null : Media.liveSegment(v, n);
    }

    Http.Response media(Http.Request req) {
        Data.Video v = data.videos.get(String.valueOf(req.param("id")));
        Media.Format f;
        try {
            f = Media.format(Integer.parseInt(String.valueOf(req.param("itag"))));
        } catch (NumberFormatException e) {
            f = null;
        }
        if (v == null || f == null) return Http.text(404, "text/plain", "no such stream");
        byte[] file = v.live ? liveSegment(req.param("sq"), v) : Media.file(v, f);
        if (file == null) return Http.text(404, "text/plain", "no such segment");
        String type = f.mime;
        String rangeParam = req.param("range");
        String rangeHeader = req.header("range");
        if (rangeParam == null && rangeHeader == null) {
            return new Http.Response(200, type, file).header("Accept-Ranges", "bytes");
        }
        String spec = rangeParam != null ? rangeParam : rangeHeader.replaceFirst("(?i)^bytes=", "").split(",")[0].trim();
        long start, end;
        try {
            int dash = spec.indexOf('-');
            String a = spec.substring(0, dash).trim(), b = spec.substring(dash + 1).trim();
            if (a.isEmpty()) {
                long suffix = Long.parseLong(b);
                start = Math.max(0, file.length - suffix);
                end = file.length - 1;
            } else {
                start = Long.parseLong(a);
                end = b.isEmpty() ? file.length - 1 : Math.min(file.length - 1, Long.parseLong(b));
            }
        } catch (RuntimeException e) {
            return Http.text(400, "text/plain", "bad range");
        }
        if (start >= file.length || end < start) {
            return new Http.Response(416, "text/plain", new byte[0]).header("Content-Range", "bytes */" + file.length);
        }
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(file, (int) start, part, 0, part.length);
        if (rangeParam != null) {
            // googlevideo answers the range= parameter with a plain 200 carrying only those bytes.
            return new Http.Response(200, type, part);
        }
        return new Http.Response(206, type, part).header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
    }
}
