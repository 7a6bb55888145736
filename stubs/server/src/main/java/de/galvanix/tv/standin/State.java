// Stand-in for the remote services the app calls, written for this project: what changes while it
// runs. Accounts (subscriptions, ratings, playlists, watch history), the sign-in service (device
// codes, access and refresh tokens), injected failures and a log of the requests it answered.
package de.galvanix.tv.standin;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {
    static final class Account {
        final String name, email, handle;
        final float hue;
        final Set<String> subscriptions = new LinkedHashSet<>();
        /** videoId -> LIKE or DISLIKE; absent means INDIFFERENT. */
        final Map<String, String> ratings = new LinkedHashMap<>();
        /** Own playlists by id, WL first; LL is made from the ratings. */
        final Map<String, Data.Playlist> playlists = new LinkedHashMap<>();
        /** Watched videos, newest first, with the last reported position in seconds. */
        final LinkedHashMap<String, Double> history = new LinkedHashMap<>();

        Account(String name, Data data) {
            this.name = name;
            this.handle = "@" + name.toLowerCase().replaceAll("[^a-z0-9]", "");
            this.email = name.toLowerCase().replaceAll("[^a-z0-9]", ".") + "@example.org";
            this.hue = (Math.abs(name.hashCode()) % 100) / 100f;
            List<Data.Channel> chs = new ArrayList<>(data.channels.values());
            subscriptions.add(chs.get(0).id);
            subscriptions.add(chs.get(2).id);
            ratings.put("nachtmusik1", "LIKE");
            ratings.put("raspiserver", "LIKE");
            Data.Playlist wl = new Data.Playlist("WL", "Später ansehen", null);
            wl.videoIds.add("tastaturbau");
            wl.videoIds.add("huettentour");
            wl.videoIds.add("linuxtipps1"); // watched to the end (history below)
            playlists.put("WL", wl);
            Data.Playlist own = new Data.Playlist("PLstandin" + Data.pad(name, 8) + "Nachkochen", "Zum Nachkochen", null);
            own.videoIds.add("brotbacken1");
            own.videoIds.add("curryabend1");
            playlists.put(own.id, own);
            history.put("alpenpass01", 48.0);
            history.put("linuxtipps1", 90.0);
        }

        /** Liked videos, newest rating first. */
        Data.Playlist liked() {
            Data.Playlist ll = new Data.Playlist("LL", "Videos mit „Mag ich“", null);
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, String> e : ratings.entrySet()) if (e.getValue().equals("LIKE")) ids.add(0, e.getKey());
            ll.videoIds.addAll(ids);
            return ll;
        }

        Data.Playlist playlist(String id) {
            return "LL".equals(id) ? liked() : playlists.get(id);
        }
    }

    static final class DeviceCode {
        final String deviceCode, userCode, clientId;
        final long expiresAt;
        String account;
        boolean denied, used;
        /** Seconds the client was told to wait between polls, and when it last polled (0: never). */
        int interval;
        long lastPoll;

        DeviceCode(String deviceCode, String userCode, String clientId, long expiresAt) {
            this.deviceCode = deviceCode;
            this.userCode = userCode;
            this.clientId = clientId;
            this.expiresAt = expiresAt;
        }
    }

    static final class Failure {
        final String hostPart, pathPart;
        final int status;
        int remaining;

        Failure(String hostPart, String pathPart, int status, int remaining) {
            this.hostPart = hostPart;
            this.pathPart = pathPart;
            this.status = status;
            this.remaining = remaining;
        }
    }

    final Data data;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, DeviceCode> deviceCodes = new LinkedHashMap<>();
    /** access token -> [account name, expiry millis] */
    final Map<String, Object[]> accessTokens = new LinkedHashMap<>();
    /** refresh token -> account name */
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    final List<Failure> failures = new ArrayList<>();
    final Deque<Map<String, Object>> log = new ArrayDeque<>();
    /** Last video any player request asked for, for tracking pings that name none. */
    volatile String lastPlayerVideo;
    String remoteConfigOverride;
    private final SecureRandom random = new SecureRandom();

    State(Data data) {
        this.data = data;
    }

    synchronized Account account(String name) {
        return accounts.computeIfAbsent(name, n -> new Account(n, data));
    }

    String token(int len) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(abc.charAt(random.nextInt(abc.length())));
        return b.toString();
    }

    synchronized DeviceCode newDeviceCode(String clientId, long lifetimeMs) {
        String letters = "BCDFGHJKLMNPQRSTVWXZ";
        StringBuilder uc = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            if (i == 3 || i == 6) uc.append('-');
            uc.append(letters.charAt(random.nextInt(letters.length())));
        }
        DeviceCode d = new DeviceCode("AH-1Ng" + token(40), uc.toString(), clientId, System.currentTimeMillis() + lifetimeMs);
        deviceCodes.put(d.deviceCode, d);
        return d;
    }

    synchronized DeviceCode byUserCode(String userCode) {
        if (userCode == null) return null;
        String want = userCode.replace("-", "").replace(" ", "").toUpperCase();
        DeviceCode last = null;
        for (DeviceCode d : deviceCodes.values()) if (d.userCode.replace("-", "").equals(want)) last = d;
        return last;
    }

    /** The newest code that is neither approved, denied nor expired. */
    synchronized DeviceCode newestOpenCode() {
        DeviceCode last = null;
        for (DeviceCode d : deviceCodes.values()) {
            if (d.account == null && !d.denied && d.expiresAt > System.currentTimeMillis()) last = d;
        }
        return last;
    }

    synchronized String issueAccess(String account, long lifetimeMs) {
        String t = "ya29.standin-" + token(48);
        accessTokens.put(t, new Object[]{account, System.currentTimeMillis() + lifetimeMs});
        return t;
    }

    synchronized String issueRefresh(String account) {
        String t = "1//standin-" + token(40);
        refreshTokens.put(t, account);
        return t;
    }

    /** The account a bearer token belongs to, or null when it is unknown or has expired. */
    synchronized Account byAccessToken(String token) {
        Object[] e = token == null ? null : accessTokens.get(token);
        if (e == null || (Long) e[1] < System.currentTimeMillis()) return null;
        return account((String) e[0]);
    }

    synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    synchronized void revokeRefreshTokens() {
        refreshTokens.clear();
        accessTokens.clear();
    }

    synchronized Failure takeFailure(String host, String path) {
        for (Failure f : failures) {
            if (f.remaining != 0 && host.contains(f.hostPart) && path.contains(f.pathPart)) {
                if (f.remaining > 0) f.remaining--;
                return f;
            }
        }
        return null;
    }

    synchronized void logRequest(String method, String url, int status) {
        log.addLast(Json.obj("time", System.currentTimeMillis(), "method", method, "url", url, "status", status));
        while (log.size() > 500) log.removeFirst();
    }

    synchronized void reset() {
        accounts.clear();
        deviceCodes.clear();
        accessTokens.clear();
        refreshTokens.clear();
        failures.clear();
        log.clear();
        remoteConfigOverride = null;
        lastPlayerVideo = null;
    }
}
