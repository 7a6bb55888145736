// Stand-in for the remote services the app calls, written for this project: the InnerTube answers
// for the TV client (TVHTML5) in InnerTube-like renderer shapes (tvBrowseRenderer, shelfRenderer,
// tileRenderer, gridRenderer, continuations...), the account actions (ratings, subscriptions,
// playlist edits), the playback and watch-time pings, the TV page with its script that holds the
// OAuth client, and the OAuth device-code and token endpoints.
package de.galvanix.tv.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers InnerTube calls, tracking pings and OAuth device-flow requests from canned catalogue
 * data and the shared mutable State. handle resolves an optional bearer token to an account, then
 * dispatches by endpoint name to a builder. A builder's result maps to the status: null becomes a
 * 400, a map holding "__status" is sent with that status and the key removed, and any other map is
 * sent under a responseContext. Browse lists are built in full by listTiles and then sliced into
 * pages, with continuation tokens from Web carrying the list kind, its argument and the next
 * offset. Account actions and pings lock on the State instance while they change an account's
 * ratings, subscriptions, playlists or history.
 */
final class Tv {
    static final int SHELF = 6, GRID = 6, PLAYLIST = 4;
    static final String CLIENT_ID = "123456789012-standin0tv0client0oauth0000000.apps.googleusercontent.com";
    static final String CLIENT_SECRET = "StandinTvClientSecret0001";
    static final String BASE_JS = "/s/_/kabuki/_/js/k=kabuki.base.de_DE.standin.O/am=AAAB/d=1/rs=standin/m=base";

    private final Data data;
    private final State state;
    private final Web web;

    Tv(Data data, State state, Web web) {
        this.data = data;
        this.state = state;
        this.web = web;
    }

    // ---- InnerTube ----

    Http.Response handle(String endpoint, Http.Request req, Object body) {
        String auth = req.header("authorization");
        State.Account acc = null;
        if (auth != null && auth.startsWith("Bearer ")) {
            acc = state.byAccessToken(auth.substring(7).trim());
            if (acc == null) {
                return Http.json(401, Json.obj("error", Json.obj("code", 401,
                        "message", "Request had invalid authentication credentials. Expected OAuth 2 access token.",
                        "status", "UNAUTHENTICATED")));
            }
        }
        String hl = Json.str(body, "context", "client", "hl");
        String visitor = Json.str(body, "context", "client", "visitorData");
        if (visitor == null) visitor = req.header("x-goog-visitor-id");
        if (visitor == null) visitor = "Cgt" + state.token(11) + "KL" + state.token(10) + "%3D%3D";
        Map<String, Object> out;
        switch (endpoint) {
            case "browse":
                out = browse(body, acc, hl);
                break;
            case "next":
                out = next(Json.str(body, "videoId"), acc, hl);
                break;
            case "player":
                out = player(Json.str(body, "videoId"));
                break;
            case "account/accounts_list":
                if (acc == null) return loginRequired();
                out = accounts(acc);
                break;
            case "like/like":
            case "like/dislike":
            case "like/removelike":
            case "like/removedislike":
                if (acc == null) return loginRequired();
                out = rate(endpoint.substring(5), Json.str(body, "target", "videoId"), acc);
                break;
            case "subscription/subscribe":
            case "subscription/unsubscribe":
                if (acc == null) return loginRequired();
                out = subscribe(endpoint.endsWith("/subscribe"), Json.list(body, "channelIds"), acc);
                break;
            case "browse/edit_playlist":
                if (acc == null) return loginRequired();
                out = editPlaylist(Json.str(body, "playlistId"), Json.list(body, "actions"), acc);
                break;
            case "playlist/get_add_to_playlist":
                if (acc == null) return loginRequired();
                out = addToPlaylist(Json.list(body, "videoIds"), acc);
                break;
            // Any endpoint not listed above, such as search or guide, gets a 404 from this stub,
            // whereas the real InnerTube serves them.
            default:
                return Http.json(404, Json.obj("error", Json.obj("code", 404, "message", "Not found", "status", "NOT_FOUND")));
        }
        if (out == null) return Http.json(400, Json.obj("error", Json.obj("code", 400,
                "message", "Request contains an invalid argument.", "status", "INVALID_ARGUMENT")));
        if (out.containsKey("__status")) {
            int st = ((Number) out.remove("__status")).intValue();
            return Http.json(st, out);
        }
        Map<String, Object> ctx = Json.obj("visitorData", visitor, "serviceTrackingParams", Json.arr(
                Json.obj("service", "GFEEDBACK", "params", Json.arr(Json.obj("key", "logged_in", "value", acc == null ? "0" : "1")))));
        Map<String, Object> full = Json.obj("responseContext", ctx);
        full.putAll(out);
        return Http.json(full);
    }

    private static Http.Response loginRequired() {
        return Http.json(401, Json.obj("error", Json.obj("code", 401, "message", "Login Required.", "status", "UNAUTHENTICATED")));
    }

    private static Map<String, Object> text(String s) {
        return Json.obj("simpleText", s);
    }

    private static List<Object> oneLine(String... texts) {
        List<Object> items = new ArrayList<>();
        for (String t : texts) items.add(Json.obj("lineItemRenderer", Json.obj("text", text(t))));
        return Json.arr(Json.obj("lineRenderer", Json.obj("items", items)));
    }

    private static Map<String, Object> thumbnails(List<Object> list) {
        return Json.obj("thumbnails", list);
    }

    private static List<Object> continuations(String token) {
        return token == null ? null : Json.arr(Json.obj("nextContinuationData",
                Json.obj("continuation", token, "clickTrackingParams", "CAAQ" + Math.abs(token.hashCode()))));
    }

    // ---- tiles ----

    Map<String, Object> tile(Data.Video v, State.Account acc, String hl) {
        List<Object> overlays = new ArrayList<>();
        overlays.add(Json.obj("thumbnailOverlayTimeStatusRenderer", Json.obj("text", text(v.live ? "LIVE" : Data.clock(v.duration)),
                "style", v.isShort ? "SHORTS" : v.live ? "LIVE" : "DEFAULT")));
        Double pos = acc == null ? null : acc.history.get(v.id);
        if (pos != null) {
            int pct = (int) Math.min(100, Math.round(pos * 100 / v.duration));
            overlays.add(Json.obj("thumbnailOverlayResumePlaybackRenderer", Json.obj("percentDurationWatched", pct)));
        }
        Map<String, Object> channelRun = Json.obj("text", v.channel.name, "navigationEndpoint",
                Json.obj("browseEndpoint", Json.obj("browseId", v.channel.id, "canonicalBaseUrl", "/" + v.channel.handle)));
        List<Object> lines = Json.arr(
                Json.obj("lineRenderer", Json.obj("items", Json.arr(
                        Json.obj("lineItemRenderer", Json.obj("text", Json.obj("runs", Json.arr(channelRun)))))),
                        "wrap", false),
                Json.obj("lineRenderer", Json.obj("items", Json.arr(
                        Json.obj("lineItemRenderer", Json.obj("text", text(Data.views(v.views, hl)))),
                        Json.obj("lineItemRenderer", Json.obj("text", text("•"))),
                        Json.obj("lineItemRenderer", Json.obj("text", text(Data.ago(v.daysAgo, hl))))))));
        Map<String, Object> select = v.isShort
                ? Json.obj("reelWatchEndpoint", Json.obj("videoId", v.id, "playerParams", "8AEB"))
                : Json.obj("watchEndpoint", Json.obj("videoId", v.id));
        return Json.obj("tileRenderer", Json.obj(
                "style", "TILE_STYLE_YTLR_DEFAULT",
                "header", Json.obj("tileHeaderRenderer", Json.obj("thumbnail", thumbnails(Web.thumbs(v)),
                        "thumbnailOverlays", overlays)),
                "metadata", Json.obj("tileMetadataRenderer", Json.obj("title", text(v.title), "lines", lines)),
                "contentType", "TILE_CONTENT_TYPE_VIDEO",
                "contentId", v.id,
                "onSelectCommand", select,
                "trackingParams", "CAEQ" + v.id));
    }

    Map<String, Object> tile(Data.Channel c, String hl) {
        return Json.obj("tileRenderer", Json.obj(
                "style", "TILE_STYLE_YTLR_ROUND",
                "header", Json.obj("tileHeaderRenderer", Json.obj("thumbnail", thumbnails(Web.avatars(c)))),
                "metadata", Json.obj("tileMetadataRenderer", Json.obj("title", text(c.name), "lines",
                        oneLine(Data.shortCount(c.subscribers, hl) + (hl == null || hl.startsWith("de") ? " Abonnenten" : " subscribers")))),
                "contentType", "TILE_CONTENT_TYPE_CHANNEL",
                "contentId", c.id,
                "onSelectCommand", Json.obj("browseEndpoint", Json.obj("browseId", c.id, "canonicalBaseUrl", "/" + c.handle))));
    }

    Map<String, Object> tile(Data.Playlist p, String hl) {
        Data.Video first = p.videoIds.isEmpty() ? null : data.videos.get(p.videoIds.get(0));
        String count = p.videoIds.size() + (hl == null || hl.startsWith("de") ? " Videos" : " videos");
        return Json.obj("tileRenderer", Json.obj(
                "style", "TILE_STYLE_YTLR_DEFAULT",
                "header", Json.obj("tileHeaderRenderer", Json.obj(
                        "thumbnail", thumbnails(first == null ? Json.arr() : Web.thumbs(first)),
                        "thumbnailOverlays", Json.arr(Json.obj("thumbnailOverlayBottomPanelRenderer",
                                Json.obj("text", text(count), "icon", Json.obj("iconType", "PLAYLISTS")))))),
                "metadata", Json.obj("tileMetadataRenderer", Json.obj("title", text(p.title), "lines",
                        oneLine(p.channel == null ? "Privat" : p.channel.name))),
                "contentType", "TILE_CONTENT_TYPE_PLAYLIST",
                "contentId", p.id,
                "onSelectCommand", Json.obj("browseEndpoint", Json.obj("browseId", "VL" + p.id))));
    }

    private Map<String, Object> shelf(String title, List<Object> tiles, String token) {
        Map<String, Object> list = Json.obj("items", tiles, "continuations", continuations(token));
        return Json.obj("shelfRenderer", Json.obj(
                "headerRenderer", Json.obj("shelfHeaderRenderer", Json.obj("title", text(title))),
                "content", Json.obj("horizontalListRenderer", list),
                "trackingParams", "CAIQ" + Math.abs(title.hashCode())));
    }

    private static Map<String, Object> surface(Map<String, Object> content) {
        return Json.obj("contents", Json.obj("tvBrowseRenderer", Json.obj("content",
                Json.obj("tvSurfaceContentRenderer", Json.obj("content", content)))));
    }

    // ---- browse ----

    /** The tiles of a named list (home shelves, feeds, playlists) as the given account sees it. */
    private List<Object> listTiles(String kind, String arg, State.Account acc, String hl) {
        List<Object> out = new ArrayList<>();
        switch (kind) {
            case "recommended": {
                List<Data.Video> vs = data.regularVideos();
                int shift = acc == null ? 0 : Math.abs(acc.name.hashCode()) % vs.size();
                for (int i = 0; i < vs.size(); i++) {
                    Data.Video v = vs.get((i * 5 + shift) % vs.size());
                    if (!v.ageRestricted || acc != null) out.add(tile(v, acc, hl));
                }
                break;
            }
            case "subsfeed": {
                List<Data.Video> vs = new ArrayList<>();
                if (acc != null) for (Data.Video v : data.videos.values()) if (acc.subscriptions.contains(v.channel.id)) vs.add(v);
                vs.sort((a, b) -> Integer.compare(a.daysAgo, b.daysAgo));
                for (Data.Video v : vs) out.add(tile(v, acc, hl));
                break;
            }
            case "shorts":
                for (Data.Video v : data.shorts()) out.add(tile(v, acc, hl));
                break;
            case "channels":
                for (Data.Channel c : data.channels.values()) out.add(tile(c, hl));
                break;
            case "playlists":
                for (Data.Playlist p : data.playlists.values()) out.add(tile(p, hl));
                break;
            case "channel": {
                Data.Channel c = data.channels.get(arg);
                if (c != null) for (Data.Video v : c.videos) if (!v.isShort) out.add(tile(v, acc, hl));
                break;
            }
            case "history":
                if (acc != null) {
                    for (String id : acc.history.keySet()) {
                        Data.Video v = data.videos.get(id);
                        if (v != null) out.add(tile(v, acc, hl));
                    }
                }
                break;
            case "ownplaylists":
                if (acc != null) {
                    out.add(tile(acc.playlists.get("WL"), hl));
                    out.add(tile(acc.liked(), hl));
                    for (Data.Playlist p : acc.playlists.values()) if (!p.id.equals("WL")) out.add(tile(p, hl));
                }
                break;
            case "playlist": {
                Data.Playlist p = playlist(arg, acc);
                if (p != null) {
                    for (String id : p.videoIds) {
                        Data.Video v = data.videos.get(id);
                        if (v != null) out.add(tile(v, acc, hl));
                    }
                }
                break;
            }
            default:
                break;
        }
        return out;
    }

    private Data.Playlist playlist(String id, State.Account acc) {
        Data.Playlist p = data.playlists.get(id);
        if (p == null && acc != null) p = acc.playlist(id);
        return p;
    }

    private static List<Object> slice(List<Object> all, int from, int size) {
        int end = Math.min(all.size(), from + size);
        return new ArrayList<>(all.subList(Math.min(from, end), end));
    }

    private String next(List<Object> all, int from, int size, String kind, String arg) {
        return from + size < all.size() ? Web.continuation(kind, arg, null, from + size) : null;
    }

    /** A home shelf: its first tiles and a token for the rest. */
    private Map<String, Object> homeShelf(String title, String kind, String arg, State.Account acc, String hl) {
        List<Object> all = listTiles(kind, arg, acc, hl);
        if (all.isEmpty()) return null;
        return shelf(title, slice(all, 0, SHELF), next(all, 0, SHELF, "list:" + kind, arg));
    }

    private List<Object> homeShelves(int page, State.Account acc, String hl) {
        boolean de = hl == null || hl.startsWith("de");
        List<Object> out = new ArrayList<>();
        if (page == 0) {
            out.add(homeShelf(de ? "Empfohlen" : "Recommended", "recommended", "", acc, hl));
            if (acc != null) out.add(homeShelf(de ? "Neu von deinen Abos" : "New from your subscriptions", "subsfeed", "", acc, hl));
            out.add(homeShelf("Shorts", "shorts", "", acc, hl));
        } else {
            out.add(homeShelf(de ? "Kanäle für dich" : "Channels for you", "channels", "", acc, hl));
            out.add(homeShelf("Playlists", "playlists", "", acc, hl));
            Data.Channel music = new ArrayList<>(data.channels.values()).get(data.channels.size() - 1);
            out.add(homeShelf(de ? "Musik" : "Music", "channel", music.id, acc, hl));
        }
        out.removeIf(o -> o == null);
        return out;
    }

    private Map<String, Object> browse(Object body, State.Account acc, String hl) {
        String[] tok = Web.decode(Json.str(body, "continuation"));
        if (tok != null) return continuation(tok, acc, hl);
        if (Json.str(body, "continuation") != null) return Json.obj("__status", 400, "error", Json.obj("code", 400, "message", "Invalid continuation"));
        String id = Json.str(body, "browseId");
        if (id == null) return null;
        boolean de = hl == null || hl.startsWith("de");
        switch (id) {
            case "FEwhat_to_watch":
            case "default":
                return surface(Json.obj("sectionListRenderer", Json.obj("contents", homeShelves(0, acc, hl),
                        "continuations", continuations(Web.continuation("home", "", null, 1)))));
            case "FEsubscriptions":
                if (acc == null) return Json.obj("__status", 401, "error", Json.obj("code", 401, "message", "Login Required."));
                return subscriptions(acc, hl);
            case "FEhistory":
                if (acc == null) return Json.obj("__status", 401, "error", Json.obj("code", 401, "message", "Login Required."));
                return grid("history", "", de ? "Verlauf" : "History", acc, hl);
            case "FElibrary":
            case "FEmy_youtube": {
                if (acc == null) return Json.obj("__status", 401, "error", Json.obj("code", 401, "message", "Login Required."));
                List<Object> shelves = new ArrayList<>();
                Map<String, Object> h = homeShelf(de ? "Verlauf" : "History", "history", "", acc, hl);
                if (h != null) shelves.add(h);
                shelves.add(homeShelf("Playlists", "ownplaylists", "", acc, hl));
                return surface(Json.obj("sectionListRenderer", Json.obj("contents", shelves)));
            }
            default:
                break;
        }
        if (id.startsWith("VL")) {
            String pid = id.substring(2);
            boolean own = pid.equals("WL") || pid.equals("LL") || (acc != null && acc.playlists.containsKey(pid));
            if (own && acc == null) return Json.obj("__status", 401, "error", Json.obj("code", 401, "message", "Login Required."));
            Data.Playlist p = playlist(pid, acc);
            if (p == null) return Json.obj("__status", 404, "error", Json.obj("code", 404, "message", "The playlist does not exist.", "status", "NOT_FOUND"));
            List<Object> all = listTiles("playlist", pid, acc, hl);
            Map<String, Object> list = Json.obj("playlistId", p.id, "contents", slice(all, 0, PLAYLIST),
                    "continuations", continuations(next(all, 0, PLAYLIST, "list:playlist", pid)));
            return surface(Json.obj("twoColumnRenderer", Json.obj(
                    "leftColumn", Json.obj("entityMetadataRenderer", Json.obj("title", text(p.title),
                            "bylines", oneLine(p.videoIds.size() + " Videos"))),
                    "rightColumn", Json.obj("playlistVideoListRenderer", list))));
        }
        Data.Channel c = data.channelByKey(id);
        if (c != null) {
            List<Object> shelves = new ArrayList<>();
            shelves.add(homeShelf("Videos", "channel", c.id, acc, hl));
            List<Object> shorts = new ArrayList<>();
            for (Data.Video v : c.videos) if (v.isShort) shorts.add(tile(v, acc, hl));
            if (!shorts.isEmpty()) shelves.add(shelf("Shorts", shorts, null));
            List<Object> pls = new ArrayList<>();
            for (Data.Playlist p : c.playlists) pls.add(tile(p, hl));
            if (!pls.isEmpty()) shelves.add(shelf("Playlists", pls, null));
            return Json.obj("header", Json.obj("c4TabbedHeaderRenderer", Json.obj("channelId", c.id, "title", c.name,
                    "avatar", thumbnails(Web.avatars(c)))), "contents", surface(Json.obj("sectionListRenderer",
                    Json.obj("contents", shelves))).get("contents"));
        }
        return Json.obj("__status", 404, "error", Json.obj("code", 404, "message", "Requested entity was not found.", "status", "NOT_FOUND"));
    }

    private Map<String, Object> grid(String kind, String arg, String title, State.Account acc, String hl) {
        List<Object> all = listTiles(kind, arg, acc, hl);
        return surface(Json.obj("gridRenderer", Json.obj("header", Json.obj("gridHeaderRenderer", Json.obj("title", text(title))),
                "items", slice(all, 0, GRID), "continuations", continuations(next(all, 0, GRID, "list:" + kind, arg)))));
    }

    private Map<String, Object> subscriptions(State.Account acc, String hl) {
        boolean de = hl == null || hl.startsWith("de");
        List<Object> all = listTiles("subsfeed", "", acc, hl);
        List<Object> tabs = new ArrayList<>();
        Map<String, Object> gridR = Json.obj("gridRenderer", Json.obj("items", slice(all, 0, GRID),
                "continuations", continuations(next(all, 0, GRID, "list:subsfeed", ""))));
        tabs.add(Json.obj("tabRenderer", Json.obj("title", de ? "Alle" : "All", "selected", true,
                "endpoint", Json.obj("browseEndpoint", Json.obj("browseId", "FEsubscriptions")),
                "content", Json.obj("tvSurfaceContentRenderer", Json.obj("content", gridR)))));
        for (String id : acc.subscriptions) {
            Data.Channel c = data.channels.get(id);
            if (c == null) continue;
            int newest = Integer.MAX_VALUE;
            for (Data.Video v : c.videos) newest = Math.min(newest, v.daysAgo);
            Map<String, Object> tab = Json.obj("title", c.name, "thumbnail", thumbnails(Web.avatars(c)),
                    "endpoint", Json.obj("browseEndpoint", Json.obj("browseId", c.id, "canonicalBaseUrl", "/" + c.handle)));
            if (newest <= 3) tab.put("presentationStyle", Json.obj("style", "TAB_PRESENTATION_STYLE_NEW_CONTENT"));
            tabs.add(Json.obj("tabRenderer", tab));
        }
        return Json.obj("contents", Json.obj("tvBrowseRenderer", Json.obj("content", Json.obj("tvSecondaryNavRenderer",
                Json.obj("sections", Json.arr(Json.obj("tvSecondaryNavSectionRenderer", Json.obj("tabs", tabs))))))));
    }

    private Map<String, Object> continuation(String[] tok, State.Account acc, String hl) {
        int from = Web.offset(tok);
        if (tok[0].equals("home")) {
            List<Object> shelves = homeShelves(from, acc, hl);
            return Json.obj("continuationContents", Json.obj("sectionListContinuation", Json.obj("contents", shelves)));
        }
        if (tok[0].startsWith("list:")) {
            String kind = tok[0].substring(5);
            if (acc == null && (kind.equals("history") || kind.equals("subsfeed") || kind.equals("ownplaylists"))) {
                return Json.obj("__status", 401, "error", Json.obj("code", 401, "message", "Login Required."));
            }
            List<Object> all = listTiles(kind, tok[1], acc, hl);
            int size = kind.equals("playlist") ? PLAYLIST : kind.equals("history") || kind.equals("subsfeed") ? GRID : SHELF;
            List<Object> items = slice(all, from, size);
            String nextTok = next(all, from, size, tok[0], tok[1]);
            String key = kind.equals("playlist") ? "playlistVideoListContinuation"
                    : kind.equals("history") || kind.equals("subsfeed") ? "gridContinuation" : "horizontalListContinuation";
            return Json.obj("continuationContents", Json.obj(key, Json.obj(
                    key.equals("playlistVideoListContinuation") ? "contents" : "items", items,
                    "continuations", continuations(nextTok))));
        }
        return Json.obj("__status", 400, "error", Json.obj("code", 400, "message", "Invalid continuation"));
    }

    // ---- next, player ----

    private Map<String, Object> next(String videoId, State.Account acc, String hl) {
        Data.Video v = videoId == null ? null : data.videos.get(videoId);
        if (v == null) return Json.obj("__status", 404, "error", Json.obj("code", 404, "message", "Video unavailable"));
        String rating = acc == null ? "INDIFFERENT" : acc.ratings.getOrDefault(v.id, "INDIFFERENT");
        boolean subscribed = acc != null && acc.subscriptions.contains(v.channel.id);
        List<Object> related = new ArrayList<>();
        for (Data.Video r : data.related(v)) related.add(tile(r, acc, hl));
        Map<String, Object> ownerTitle = Json.obj("runs", Json.arr(Json.obj("text", v.channel.name,
                "navigationEndpoint", Json.obj("browseEndpoint", Json.obj("browseId", v.channel.id)))));
        Map<String, Object> subscribe = Json.obj("subscribeButtonRenderer", Json.obj("subscribed", subscribed,
                "enabled", true, "channelId", v.channel.id, "type", "FREE"));
        Map<String, Object> owner = Json.obj("videoOwnerRenderer", Json.obj("title", ownerTitle,
                "thumbnail", thumbnails(Web.avatars(v.channel)), "subscriptionButton", subscribe));
        Map<String, Object> like = Json.obj("likeButtonRenderer", Json.obj("target", Json.obj("videoId", v.id),
                "likeStatus", rating, "likeCount", v.likes + (rating.equals("LIKE") ? 1 : 0), "likesAllowed", true));
        Map<String, Object> meta = Json.obj("videoMetadataRenderer", Json.obj(
                "title", text(v.title), "videoId", v.id,
                "viewCount", Json.obj("videoViewCountRenderer", Json.obj("viewCount", text(Data.views(v.views, hl)))),
                "dateText", text(Data.ago(v.daysAgo, hl)),
                "owner", owner,
                "likeButton", like));
        Map<String, Object> results = Json.obj("results", Json.obj("contents", Json.arr(
                Json.obj("itemSectionRenderer", Json.obj("contents", Json.arr(meta))))));
        Map<String, Object> pivot = Json.obj("sectionListRenderer", Json.obj("contents", Json.arr(
                shelf(hl == null || hl.startsWith("de") ? "Ähnliche Videos" : "Related", related, null))));
        return Json.obj("contents", Json.obj("singleColumnWatchNextResults", Json.obj("results", results, "pivot", pivot)),
                "currentVideoEndpoint", Json.obj("watchEndpoint", Json.obj("videoId", v.id)));
    }

    private Map<String, Object> player(String videoId) {
        Data.Video v = videoId == null ? null : data.videos.get(videoId);
        if (v == null) return Json.obj("playabilityStatus", Json.obj("status", "ERROR", "reason", "Video unavailable"));
        state.lastPlayerVideo = v.id;
        String common = "cl=700000000&docid=" + v.id + "&ei=" + state.token(16) + "&fexp=&ns=yt&plid=" + state.token(16)
                + "&el=leanback&len=" + v.duration + "&of=" + state.token(22) + "&vm=standin";
        List<Object> formats = new ArrayList<>();
        // Muxed formats are skipped and no separate formats array is built, so this stub's player
        // answer carries only adaptiveFormats, while YouTube's player response usually also lists
        // muxed streams under formats.
        for (Media.Format f : v.live ? List.<Media.Format>of() : Media.FORMATS) {
            if (f.kind.equals("muxed")) continue;
            formats.add(Json.obj("itag", f.itag, "url", Web.mediaUrl(v, f, "TVHTML5", null),
                    "mimeType", f.mime + "; codecs=\"" + f.codec + "\"", "bitrate", Web.bitrate(v, f),
                    "contentLength", Long.toString(Media.file(v, f).length),
                    "qualityLabel", f.kind.equals("video") ? f.label + "p" : null));
        }
        return Json.obj(
                "playabilityStatus", Json.obj("status", "OK", "playableInEmbed", true),
                "streamingData", v.live ? Json.obj("expiresInSeconds", "21540", "hlsManifestUrl", Web.hlsUrl(v))
                        : Json.obj("expiresInSeconds", "21540", "adaptiveFormats", formats),
                "playbackTracking", Json.obj(
                        "videostatsPlaybackUrl", Json.obj("baseUrl", "https://s.youtube.com/api/stats/playback?" + common),
                        "videostatsDelayplayUrl", Json.obj("baseUrl", "https://s.youtube.com/api/stats/delayplay?" + common),
                        "videostatsWatchtimeUrl", Json.obj("baseUrl", "https://s.youtube.com/api/stats/watchtime?" + common),
                        "ptrackingUrl", Json.obj("baseUrl", "https://www.youtube.com/ptracking?video_id=" + v.id)),
                "videoDetails", Json.obj("videoId", v.id, "title", v.title, "lengthSeconds", Integer.toString(v.duration),
                        "channelId", v.channel.id, "author", v.channel.name, "viewCount", Long.toString(v.views),
                        "isLiveContent", v.live, "thumbnail", thumbnails(Web.thumbs(v))));
    }

    // ---- account actions ----

    private Map<String, Object> accounts(State.Account acc) {
        Map<String, Object> item = Json.obj("accountItem", Json.obj(
                "accountName", text(acc.name),
                "accountPhoto", thumbnails(Json.arr(
                        Web.img(Web.avatarUrl(acc.hue, acc.handle.substring(1), 88), 88, 88),
                        Web.img(Web.avatarUrl(acc.hue, acc.handle.substring(1), 176), 176, 176))),
                "isSelected", true, "isDisabled", false, "hasChannel", true,
                "channelHandle", text(acc.handle),
                "accountByline", text(acc.email)));
        Map<String, Object> section = Json.obj("accountItemSectionRenderer", Json.obj("contents", Json.arr(item)));
        return Json.obj("contents", Json.arr(Json.obj("accountSectionListRenderer", Json.obj("contents", Json.arr(section)))));
    }

    private Map<String, Object> rate(String action, String videoId, State.Account acc) {
        if (videoId == null || !data.videos.containsKey(videoId)) return null;
        synchronized (state) {
            acc.ratings.remove(videoId);
            if (action.equals("like")) acc.ratings.put(videoId, "LIKE");
            else if (action.equals("dislike")) acc.ratings.put(videoId, "DISLIKE");
        }
        return Json.obj("actions", Json.arr(Json.obj("addToToastAction", Json.obj("item", Json.obj("notificationTextRenderer",
                Json.obj("successResponseText", text(action.equals("like") ? "Zu „Mag ich“-Videos hinzugefügt" : "OK")))))));
    }

    private Map<String, Object> subscribe(boolean subscribe, List<Object> ids, State.Account acc) {
        if (ids.isEmpty()) return null;
        List<Object> actions = new ArrayList<>();
        synchronized (state) {
            for (Object o : ids) {
                String id = String.valueOf(o);
                if (!data.channels.containsKey(id)) return null;
                if (subscribe) acc.subscriptions.add(id);
                else acc.subscriptions.remove(id);
                actions.add(Json.obj("updateSubscribeButtonAction", Json.obj("subscribed", subscribe, "channelId", id)));
            }
        }
        return Json.obj("actions", actions);
    }

    private Map<String, Object> editPlaylist(String playlistId, List<Object> actions, State.Account acc) {
        if (playlistId == null || actions.isEmpty()) return null;
        List<Object> results = new ArrayList<>();
        synchronized (state) {
            Data.Playlist p = acc.playlists.get(playlistId);
            if (p == null) {
                return Json.obj("__status", data.playlists.containsKey(playlistId) || playlistId.equals("LL") ? 403 : 404,
                        "error", Json.obj("code", 404, "message", "Playlist not editable: " + playlistId));
            }
            for (Object a : actions) {
                String kind = Json.str(a, "action");
                if ("ACTION_ADD_VIDEO".equals(kind)) {
                    String vid = Json.str(a, "addedVideoId");
                    if (vid == null || !data.videos.containsKey(vid)) return null;
                    if (!p.videoIds.contains(vid)) {
                        if (p.id.equals("WL")) p.videoIds.add(0, vid); else p.videoIds.add(vid);
                    }
                    results.add(Json.obj("playlistEditVideoAddedResultData", Json.obj("videoId", vid, "setVideoId", Data.pad(vid + p.id, 16))));
                } else if ("ACTION_REMOVE_VIDEO_BY_VIDEO_ID".equals(kind)) {
                    p.videoIds.remove(Json.str(a, "removedVideoId"));
                } else {
                    return null;
                }
            }
        }
        return Json.obj("status", "STATUS_SUCCEEDED", "playlistEditResults", results);
    }

    private Map<String, Object> addToPlaylist(List<Object> videoIds, State.Account acc) {
        List<Object> options = new ArrayList<>();
        synchronized (state) {
            for (Data.Playlist p : acc.playlists.values()) {
                int have = 0;
                for (Object o : videoIds) if (p.videoIds.contains(String.valueOf(o))) have++;
                String contains = videoIds.isEmpty() || have == 0 ? "NONE" : have == videoIds.size() ? "ALL" : "SOME";
                options.add(Json.obj("playlistAddToOptionRenderer", Json.obj("playlistId", p.id, "title", text(p.title),
                        "containsSelectedVideos", contains, "privacy", "PRIVATE",
                        "privacyIcon", Json.obj("iconType", "PRIVACY_PRIVATE"))));
            }
        }
        return Json.obj("contents", Json.arr(Json.obj("addToPlaylistRenderer", Json.obj("playlists", options))));
    }

    // ---- tracking pings ----

    Http.Response ping(Http.Request req) {
        String auth = req.header("authorization");
        State.Account acc = auth != null && auth.startsWith("Bearer ") ? state.byAccessToken(auth.substring(7).trim()) : null;
        String id = req.param("docid");
        Data.Video v = id == null ? null : data.videos.get(id);
        if (acc != null && v != null) {
            String pos = req.param(req.path.endsWith("/watchtime") ? "et" : "cmt");
            if (pos == null) pos = req.param("cmt");
            double sec;
            try {
                sec = pos == null ? 0 : Double.parseDouble(pos);
            } catch (NumberFormatException e) {
                sec = 0;
            }
            synchronized (state) {
                acc.history.remove(v.id);
                LinkedHashMapHelper.putFirst(acc.history, v.id, sec);
            }
        }
        return new Http.Response(204, null, null);
    }

    /** Puts an entry first in a LinkedHashMap (newest first). */
    static final class LinkedHashMapHelper {
        static void putFirst(java.util.LinkedHashMap<String, Double> m, String k, Double v) {
            java.util.LinkedHashMap<String, Double> copy = new java.util.LinkedHashMap<>(m);
            m.clear();
            m.put(k, v);
            m.putAll(copy);
        }
    }

    // ---- TV page, script, OAuth ----

    Http.Response tvPage() {
        String html = "<!DOCTYPE html><html lang=\"de\"><head><meta charset=\"utf-8\"><title>YouTube on TV</title>"
                + "<script nonce=\"standin\">var ytcfg={};</script>"
                + "<script id=\"base-js\" src=\"" + BASE_JS + "\" nonce=\"standin\"></script>"
                + "</head><body><div id=\"leanback\"></div></body></html>";
        return Http.text(200, "text/html", html);
    }

    Http.Response baseJs() {
        String js = "(function(){var a=window;var Qx={};\n"
                + "var Yb={clientId:\"" + CLIENT_ID + "\",\nzb:\"" + CLIENT_SECRET + "\"};\n"
                + "Qx.auth=Yb;a.ytAuth=Qx;})();\n";
        return Http.text(200, "text/javascript", js);
    }

    /** Reads a token-endpoint body, sent as JSON or as a form. */
    private static Map<String, String> form(Http.Request req) {
        Object j = req.json();
        if (j instanceof Map) {
            Map<String, String> m = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) j).entrySet()) {
                if (e.getValue() != null) m.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
            return m;
        }
        return Http.parseQuery(req.bodyText());
    }

    Http.Response deviceCode(Http.Request req) {
        Map<String, String> f = form(req);
        if (!CLIENT_ID.equals(f.get("client_id"))) {
            return Http.json(401, Json.obj("error", "invalid_client", "error_description", "The OAuth client was not found."));
        }
        State.DeviceCode d = state.newDeviceCode(CLIENT_ID, 1800_000L);
        synchronized (state) {
            d.interval = Integer.getInteger("standin.pollInterval", 5);
        }
        return Http.json(Json.obj("device_code", d.deviceCode, "user_code", d.userCode, "expires_in", 1800,
                "interval", d.interval, "verification_url", "https://www.google.com/device"));
    }

    Http.Response token(Http.Request req) {
        Map<String, String> f = form(req);
        if (!CLIENT_ID.equals(f.get("client_id")) || !CLIENT_SECRET.equals(f.get("client_secret"))) {
            return Http.json(401, Json.obj("error", "invalid_client", "error_description", "Unauthorized"));
        }
        long lifetime = Long.getLong("standin.tokenSeconds", 3600L);
        String grant = f.getOrDefault("grant_type", "");
        if (grant.equals("refresh_token")) {
            String account;
            synchronized (state) {
                account = state.refreshTokens.get(f.get("refresh_token"));
            }
            if (account == null) {
                return Http.json(400, Json.obj("error", "invalid_grant", "error_description", "Token has been expired or revoked."));
            }
            // With -Dstandin.rotateRefresh=true each renewal revokes the refresh token used and hands out a new one.
            String rotated = null;
            if (Boolean.getBoolean("standin.rotateRefresh")) {
                synchronized (state) {
                    state.refreshTokens.remove(f.get("refresh_token"));
                }
                rotated = state.issueRefresh(account);
            }
            return Http.json(Json.obj("access_token", state.issueAccess(account, lifetime * 1000), "expires_in", lifetime,
                    "refresh_token", rotated, "scope", "https://www.googleapis.com/auth/youtube", "token_type", "Bearer"));
        }
        if (!grant.equals("http://oauth.net/grant_type/device/1.0") && !grant.equals("urn:ietf:params:oauth:grant-type:device_code")) {
            return Http.json(400, Json.obj("error", "unsupported_grant_type", "error_description", "Invalid grant_type: " + grant));
        }
        String code = f.containsKey("code") ? f.get("code") : f.get("device_code");
        State.DeviceCode d;
        synchronized (state) {
            d = code == null ? null : state.deviceCodes.get(code);
            if (d == null) return Http.json(400, Json.obj("error", "invalid_grant", "error_description", "Malformed auth code."));
            if (d.denied) return Http.json(403, Json.obj("error", "access_denied", "error_description", "Forbidden"));
            if (d.expiresAt < System.currentTimeMillis()) {
                return Http.json(400, Json.obj("error", "expired_token", "error_description", "Expired"));
            }
            // Polled again sooner than the interval it was given: the client is told to slow down.
            long now = System.currentTimeMillis(), last = d.lastPoll;
            d.lastPoll = now;
            if (last > 0 && now - last < d.interval * 1000L) {
                return Http.json(403, Json.obj("error", "slow_down", "error_description", "Forbidden"));
            }
            if (d.account == null) {
                return Http.json(428, Json.obj("error", "authorization_pending", "error_description", "Precondition Required"));
            }
            if (d.used) return Http.json(400, Json.obj("error", "invalid_grant", "error_description", "Bad Request"));
            d.used = true;
            state.account(d.account);
        }
        return Http.json(Json.obj("access_token", state.issueAccess(d.account, lifetime * 1000), "expires_in", lifetime,
                "refresh_token", state.issueRefresh(d.account), "scope", "https://www.googleapis.com/auth/youtube",
                "token_type", "Bearer"));
    }
}
