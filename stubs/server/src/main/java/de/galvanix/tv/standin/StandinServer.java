// Stand-in for the remote services the app calls (YouTube web pages and InnerTube, the OAuth
// device sign-in, SponsorBlock, the dislike counts API, Piped and Invidious, the remote config and
// update release, thumbnails, storyboards, captions and media streams), written for this project.
//
// Start:   stubs/server/run.sh [port]      (after `mvn -q package` in stubs/server; run.sh builds
//          nothing, it runs target/classes with java). Port 0 or none picks a free port (printed).
// In tests: StandinServer s = StandinServer.start(0); s.port(); s.trustStore(); s.close();
//
// It listens on 127.0.0.1 only and is used as the app's HTTP proxy (Settings: proxy type HTTP,
// host 127.0.0.1, the port). It takes absolute-URI proxy requests (GET/POST http://host/path) and
// CONNECT host:443, then terminates TLS with a certificate for that host signed by a local CA, and
// answers by Host and path. The CA lives in the folder named by the system property standin.caDir
// (default: stubs/server/target/standin-ca), made on first start: ca.pem, truststore.p12 and
// truststore.jks (password "changeit"), to be trusted via -Djavax.net.ssl.trustStore.
// Requests to /standin/... on any host (or straight to http://127.0.0.1:PORT/standin/...) drive
// the stand-in: approve a device code, expire tokens, read the state and the request log, inject
// failures, replace the remote config, publish a newer release (see /standin/ for the list).
package de.galvanix.tv.standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.SSLSocket;

public final class StandinServer implements Closeable {
    private static final Set<String> YOUTUBE = Set.of("www.youtube.com", "youtube.com", "m.youtube.com",
            "youtubei.googleapis.com", "music.youtube.com", "youtu.be", "www.google.com", "oauth2.googleapis.com",
            "accounts.google.com");

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final CertAuthority ca;
    private final Data data = new Data();
    private final State state = new State(data);
    private final Web web = new Web(data, state);
    private final Tv tv = new Tv(data, state, web);
    private final Services services = new Services(data, state);
    private final boolean verbose = Boolean.getBoolean("standin.verbose");
    private final List<Socket> open = new ArrayList<>();
    private volatile boolean closed;

    private StandinServer(int port) throws IOException {
        try {
            ca = new CertAuthority(caDir());
        } catch (Exception e) {
            throw new IOException("cannot prepare the stand-in CA in " + caDir(), e);
        }
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    /** Starts the stand-in on 127.0.0.1:[port] (0 picks a free port). */
    public static StandinServer start(int port) throws IOException {
        return new StandinServer(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The folder holding the CA and the trust stores: system property standin.caDir, else stubs/server/target/standin-ca. */
    public static File caDir() {
        String p = System.getProperty("standin.caDir");
        if (p != null && !p.isEmpty()) return new File(p).getAbsoluteFile();
        try {
            File f = new File(StandinServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File d = f; d != null; d = d.getParentFile()) {
                if (d.getName().equals("target")) return new File(d, "standin-ca");
            }
        } catch (Exception ignored) {
            // fall through
        }
        File local = new File("stubs/server/target");
        if (local.isDirectory()) return new File(local, "standin-ca").getAbsoluteFile();
        return new File(System.getProperty("java.io.tmpdir"), "standin-ca");
    }

    /** PKCS12 trust store holding only the stand-in CA (password {@link #trustStorePassword()}). */
    public File trustStore() {
        return ca.trustStore();
    }

    public static String trustStorePassword() {
        return new String(CertAuthority.PASSWORD);
    }

    /** The CA certificate as PEM (for curl --cacert). */
    public File caPem() {
        return ca.caPem();
    }

    /** Sets javax.net.ssl.trustStore, trustStorePassword and trustStoreType to the stand-in's trust store. */
    public void installTrustStore() {
        System.setProperty("javax.net.ssl.trustStore", trustStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Override
    public void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
            open.clear();
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--ca")) {
            // Only makes the CA and trust stores (the build does this before the app's tests run).
            new CertAuthority(caDir());
            return;
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandinServer s = start(port);
        System.out.println("Stand-in listening on 127.0.0.1:" + s.port() + " (use it as HTTP proxy)");
        System.out.println("CA certificate: " + s.caPem());
        System.out.println("Trust store:    " + s.trustStore() + " (PKCS12, password " + trustStorePassword() + ")");
        System.out.println("Control:        http://127.0.0.1:" + s.port() + "/standin/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::close));
        Thread.currentThread().join();
    }

    // ---- connections ----

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = socket.accept();
                synchronized (open) {
                    open.add(s);
                }
                pool.execute(() -> connection(s));
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    private void connection(Socket s) {
        try {
            s.setSoTimeout(120_000);
            s.setTcpNoDelay(true);
            BufferedInputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (!closed) {
                Http.Request r = Http.read(in);
                if (r == null) break;
                if (r.method.equals("CONNECT")) {
                    String target = r.target;
                    int colon = target.lastIndexOf(':');
                    String host = colon > 0 ? target.substring(0, colon) : target;
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    // The client sends nothing before the 200, so no bytes are left in [in]. The
                    // socket is made as a layered client socket and switched to server mode, which
                    // works with the JDK's provider and with Conscrypt alike.
                    SSLSocket tls = (SSLSocket) ca.context(host).getSocketFactory()
                            .createSocket(s, host, s.getPort(), true);
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    serve(new BufferedInputStream(tls.getInputStream()), new BufferedOutputStream(tls.getOutputStream()),
                            "https", target.endsWith(":443") ? host : target);
                    return;
                }
                if (!answer(r, out, "http", null)) break;
            }
        } catch (SocketException e) {
            // peer went away
        } catch (Exception e) {
            if (verbose && !closed) System.err.println("stand-in connection: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            synchronized (open) {
                open.remove(s);
            }
        }
    }

    private void serve(InputStream in, OutputStream out, String scheme, String host) throws IOException {
        while (!closed) {
            Http.Request r = Http.read(in);
            if (r == null) return;
            if (!answer(r, out, scheme, host)) return;
        }
    }

    /** Answers one request; false when the connection is to be closed. */
    private boolean answer(Http.Request r, OutputStream out, String scheme, String tunnelHost) throws IOException {
        if (r.target.startsWith("http://") || r.target.startsWith("https://") || tunnelHost == null) {
            r.resolve(scheme, null);
        } else {
            r.resolve(scheme, r.header("host") != null ? r.header("host") : tunnelHost);
        }
        Http.Response resp;
        try {
            resp = route(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Http.text(500, "text/plain", "stand-in error: " + e);
        }
        if (!r.path.startsWith("/standin/")) state.logRequest(r.method, r.url(), resp.status);
        if (verbose) System.out.println(r.method + " " + r.url() + " -> " + resp.status + " (" + resp.body.length + " bytes)");
        boolean close = "close".equalsIgnoreCase(r.header("connection")) || r.version.equals("HTTP/1.0");
        Http.write(out, resp, r.method.equals("HEAD"), close);
        return !close;
    }

    // ---- routing ----

    private Http.Response route(Http.Request r) {
        String host = r.host, path = r.path;
        if (path.startsWith("/standin/") || path.equals("/standin")) return control(r);
        // The real services have no injected failures. They are checked only after the control
        // paths, so a fail rule can never block the commands that set or reset it.
        State.Failure fail = state.takeFailure(host, path + "?" + r.query);
        if (fail != null) return Http.text(fail.status, "text/plain", "stand-in injected failure " + fail.status);

        if (path.startsWith("/youtubei/v1/")) {
            if (!r.method.equals("POST")) return Http.text(405, "text/plain", "POST only");
            String endpoint = path.substring("/youtubei/v1/".length());
            Object body = r.json();
            if (!(body instanceof Map)) return Http.json(400, Json.obj("error", Json.obj("code", 400, "message", "Invalid JSON payload")));
            String client = Json.str(body, "context", "client", "clientName");
            // Only clientName WEB goes to the web handler. Every other name, and a body without
            // one, gets the TV answers, whereas InnerTube answers each client it knows in its own
            // way.
            if ("WEB".equals(client)) return web.handle(endpoint, body);
            return tv.handle(endpoint, r, body);
        }
        if (YOUTUBE.contains(host)) {
            switch (path) {
                case "/tv":
                    return tv.tvPage();
                case "/o/oauth2/device/code":
                    return tv.deviceCode(r);
                case "/o/oauth2/token":
                    return tv.token(r);
                case "/api/timedtext":
                    return services.timedtext(r);
                case "/device":
                case "/activate":
                    // A bare form whose button sends the code to /standin/approve, so no account
                    // sign-in takes place, unlike Google's device page, which asks the user to
                    // sign in and confirm.
                    return Http.text(200, "text/html", "<html><body><h1>Stand-in sign-in</h1><form action=\"/standin/approve\">"
                            + "<input name=\"user_code\"><button>Approve</button></form></body></html>");
                default:
                    break;
            }
            if (path.equals(Tv.BASE_JS) || path.startsWith("/s/_/kabuki/")) return tv.baseJs();
            if (path.startsWith("/api/stats/")) return tv.ping(r);
            // Tracking requests get an empty 204 whatever they carry, with no check of their
            // parameters.
            if (path.equals("/ptracking")) return new Http.Response(204, null, null);
            return Http.notFound();
        }
        switch (host) {
            case "s.youtube.com":
                return path.startsWith("/api/stats/") ? tv.ping(r) : Http.notFound();
            case "sponsor.ajay.app":
                return path.startsWith("/api/skipSegments") ? services.skipSegments(r) : Http.notFound();
            case "returnyoutubedislikeapi.com":
                return path.equals("/votes") ? services.votes(r) : Http.notFound();
            case "piped-instances.kavin.rocks":
                return services.pipedInstances();
            case "api.invidious.io":
                return path.startsWith("/instances.json") ? services.invidiousInstances() : Http.notFound();
            case "raw.example":
                if (path.endsWith("/remote.json")) {
                    return new Http.Response(200, "application/json; charset=UTF-8", services.remoteConfig().getBytes(StandardCharsets.UTF_8));
                }
                if (path.endsWith("/update.json")) return services.updateJson();
                return Http.notFound();
            default:
                break;
        }
        // Any path ending in .apk, on any host not matched above, returns the same package bytes.
        if (path.endsWith(".apk")) {
            return new Http.Response(200, "application/vnd.android.package-archive", services.apk())
                    .header("Content-Disposition", "attachment; filename=galvanix-tv.apk");
        }
        if (path.startsWith("/api/manifest/hls_playlist/")) return services.livePlaylist(r);
        if (path.equals("/videoplayback")) return services.media(r);
        if (path.startsWith("/streams/")) return services.piped(r, path.substring("/streams/".length()));
        if (path.startsWith("/api/v1/videos/")) return services.invidious(path.substring("/api/v1/videos/".length()));
        if (path.startsWith("/api/v1/captions/")) return services.invidiousCaptions(r, path.substring("/api/v1/captions/".length()));
        if (path.startsWith("/api/timedtext")) return services.timedtext(r);
        if (host.endsWith("ytimg.com") || host.endsWith("ggpht.com") || host.endsWith("googleusercontent.com")
                || path.startsWith("/vi/") || path.startsWith("/sb/") || path.startsWith("/ytc/")) {
            return services.image(r);
        }
        return Http.notFound();
    }

    // ---- control ----

    private Http.Response control(Http.Request r) {
        String cmd = r.path.replaceFirst("^/standin/?", "");
        switch (cmd) {
            case "":
                return Http.json(Json.obj("endpoints", Json.arr(
                        "GET /standin/approve?user_code=ABC-DEF-GHI[&account=Name]  approve a device code (newest open one without user_code)",
                        "GET /standin/deny?user_code=...",
                        "GET /standin/codes  device codes handed out",
                        "GET /standin/interval?user_code=...&seconds=N  the service asks for slower polling of that code (earlier polls get slow_down)",
                        "GET /standin/expire-tokens  access tokens stop working (the app must refresh)",
                        "GET /standin/revoke  refresh tokens stop working too (invalid_grant)",
                        "GET /standin/state[?account=Name]  subscriptions, ratings, playlists, history",
                        "GET /standin/log  requests answered, oldest first",
                        "GET /standin/fail?host=...&path=...&status=503&count=1  (count -1: until reset)",
                        "GET /standin/reset  forget accounts, tokens, failures, log, overrides",
                        "POST /standin/remote-config  body replaces the remote config file; GET shows it; DELETE restores",
                        "GET /standin/release?versionCode=N&versionName=X&notes=...  the update offered",
                        "GET /standin/ca.pem")));
            case "approve":
            case "deny": {
                State.DeviceCode d = r.param("user_code") == null ? state.newestOpenCode() : state.byUserCode(r.param("user_code"));
                if (d == null) return Http.json(404, Json.obj("error", "no such user code"));
                synchronized (state) {
                    if (cmd.equals("deny")) d.denied = true;
                    else d.account = r.param("account") == null ? "Stand-in Nutzer" : r.param("account");
                }
                return Http.json(Json.obj("user_code", d.userCode, "approved", cmd.equals("approve"), "account", d.account));
            }
            case "interval": {
                State.DeviceCode d = state.byUserCode(r.param("user_code"));
                if (d == null || r.param("seconds") == null) return Http.json(404, Json.obj("error", "no such user code"));
                synchronized (state) {
                    d.interval = Integer.parseInt(r.param("seconds"));
                }
                return Http.json(Json.obj("user_code", d.userCode, "interval", d.interval));
            }
            case "codes": {
                List<Object> out = new ArrayList<>();
                synchronized (state) {
                    for (State.DeviceCode d : state.deviceCodes.values()) {
                        out.add(Json.obj("user_code", d.userCode, "account", d.account, "denied", d.denied, "used", d.used,
                                "expiresAt", d.expiresAt));
                    }
                }
                return Http.json(out);
            }
            case "expire-tokens":
                state.expireAccessTokens();
                return Http.json(Json.obj("ok", true));
            case "revoke":
                state.revokeRefreshTokens();
                return Http.json(Json.obj("ok", true));
            case "state":
                return Http.json(stateJson(r.param("account")));
            case "log":
                synchronized (state) {
                    return Http.json(new ArrayList<>(state.log));
                }
            case "reset":
                state.reset();
                synchronized (services.release) {
                    services.release.put("versionCode", 0);
                    services.release.put("versionName", "0-standin");
                    services.release.put("notes", "Stand-in release.");
                }
                return Http.json(Json.obj("ok", true));
            case "fail": {
                int status = r.param("status") == null ? 503 : Integer.parseInt(r.param("status"));
                int count = r.param("count") == null ? 1 : Integer.parseInt(r.param("count"));
                synchronized (state) {
                    state.failures.add(new State.Failure(r.param("host") == null ? "" : r.param("host"),
                            r.param("path") == null ? "" : r.param("path"), status, count));
                }
                return Http.json(Json.obj("ok", true));
            }
            case "remote-config":
                if (r.method.equals("POST") || r.method.equals("PUT")) {
                    state.remoteConfigOverride = r.bodyText();
                } else if (r.method.equals("DELETE")) {
                    state.remoteConfigOverride = null;
                }
                return new Http.Response(200, "application/json; charset=UTF-8", services.remoteConfig().getBytes(StandardCharsets.UTF_8));
            case "release":
                synchronized (services.release) {
                    if (r.param("versionCode") != null) services.release.put("versionCode", Integer.parseInt(r.param("versionCode")));
                    if (r.param("versionName") != null) services.release.put("versionName", r.param("versionName"));
                    if (r.param("notes") != null) services.release.put("notes", r.param("notes"));
                }
                return services.updateJson();
            case "ca.pem":
                try {
                    return new Http.Response(200, "application/x-pem-file", java.nio.file.Files.readAllBytes(caPem().toPath()));
                } catch (IOException e) {
                    return Http.text(500, "text/plain", e.toString());
                }
            default:
                return Http.notFound();
        }
    }

    private Map<String, Object> stateJson(String only) {
        Map<String, Object> out = new LinkedHashMap<>();
        synchronized (state) {
            for (State.Account a : state.accounts.values()) {
                if (only != null && !only.equals(a.name)) continue;
                Map<String, Object> pls = new LinkedHashMap<>();
                for (Data.Playlist p : a.playlists.values()) pls.put(p.id, Json.obj("title", p.title, "videos", new ArrayList<>(p.videoIds)));
                pls.put("LL", Json.obj("title", a.liked().title, "videos", a.liked().videoIds));
                out.put(a.name, Json.obj("subscriptions", new ArrayList<>(a.subscriptions), "ratings", new LinkedHashMap<>(a.ratings),
                        "playlists", pls, "history", new LinkedHashMap<>(a.history)));
            }
        }
        return Json.obj("accounts", out, "lastPlayerVideo", state.lastPlayerVideo);
    }
}
