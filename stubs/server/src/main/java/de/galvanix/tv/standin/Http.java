// Stand-in for the remote services the app calls, written for this project: HTTP/1.1 requests and
// answers as the stand-in reads and writes them (absolute-form proxy requests, origin-form requests,
// Content-Length and chunked bodies, keep-alive).
package de.galvanix.tv.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads requests one message at a time from a byte stream and writes responses back. read
 * lowercases header names, joins repeated headers with commas, skips blank lines before the
 * request line, and takes the body from chunked coding or Content-Length; a CONNECT request
 * returns right after its head. resolve has to run before url, path or param give the target's
 * parts, because those fields hold defaults until then. write adds Content-Length except for 204
 * and 304, sets a Connection header chosen by the caller, and leaves the body out when head is
 * set.
 */
final class Http {
    private Http() {
    }

    static final class Request {
        String method, target, version;
        String scheme = "http", host = "", path = "/", query = "";
        int port = -1;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        Map<String, String> params;
        Object json;
        boolean jsonRead;

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String param(String name) {
            if (params == null) params = parseQuery(query);
            return params.get(name);
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or null when it is not JSON. */
        Object json() {
            if (!jsonRead) {
                jsonRead = true;
                try {
                    json = Json.parse(bodyText());
                } catch (RuntimeException e) {
                    json = null;
                }
            }
            return json;
        }

        String url() {
            return scheme + "://" + host + path + (query.isEmpty() ? "" : "?" + query);
        }

        /** Sets scheme, host, port, path and query from an absolute or origin-form target. */
        void resolve(String defaultScheme, String defaultHost) {
            String t = target;
            scheme = defaultScheme;
            if (t.startsWith("http://") || t.startsWith("https://")) {
                scheme = t.substring(0, t.indexOf(':'));
                t = t.substring(scheme.length() + 3);
                int slash = t.indexOf('/');
                String authority = slash < 0 ? t : t.substring(0, slash);
                t = slash < 0 ? "/" : t.substring(slash);
                setAuthority(authority);
            } else {
                String h = header("host");
                setAuthority(defaultHost != null ? defaultHost : h != null ? h : "");
            }
            int q = t.indexOf('?');
            path = q < 0 ? t : t.substring(0, q);
            query = q < 0 ? "" : t.substring(q + 1);
            int hash = query.indexOf('#');
            if (hash >= 0) query = query.substring(0, hash);
        }

        private void setAuthority(String a) {
            int colon = a.lastIndexOf(':');
            if (colon > 0 && a.indexOf(']') < colon) {
                host = a.substring(0, colon);
                try {
                    port = Integer.parseInt(a.substring(colon + 1));
                } catch (NumberFormatException e) {
                    port = -1;
                }
            } else {
                host = a;
            }
            host = host.toLowerCase(Locale.ROOT);
        }
    }

    static final class Response {
        int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            if (contentType != null) headers.put("Content-Type", contentType);
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static Response json(Object value) {
        return json(200, value);
    }

    static Response text(int status, String type, String text) {
        return new Response(status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response notFound() {
        return text(404, "text/plain", "Not Found");
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String part : q.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- reading ----

    /** Reads one request head and body; null at a clean end of stream. */
    static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        if (parts.length < 2) throw new IOException("bad request line: " + line);
        Request r = new Request();
        r.method = parts[0].toUpperCase(Locale.ROOT);
        r.target = parts[1];
        r.version = parts.length > 2 ? parts[2] : "HTTP/1.0";
        String h;
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            int colon = h.indexOf(':');
            if (colon <= 0) continue;
            String name = h.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = h.substring(colon + 1).trim();
            r.headers.merge(name, value, (a, b) -> a + ", " + b);
        }
        if (r.method.equals("CONNECT")) return r;
        String te = r.header("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) break;
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    String t;
                    while ((t = readLine(in)) != null && !t.isEmpty()) { /* trailers */ }
                    break;
                }
                body.write(readN(in, n));
                readLine(in);
            }
            r.body = body.toByteArray();
        } else {
            String cl = r.header("content-length");
            if (cl != null) r.body = readN(in, Integer.parseInt(cl.trim()));
        }
        return r;
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length < n) throw new IOException("body ended early");
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
            if (b.size() > 65536) throw new IOException("header line too long");
        }
        if (c < 0 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    // ---- writing ----

    static void write(OutputStream out, Response r, boolean head, boolean close) throws IOException {
        StringBuilder b = new StringBuilder();
        b.append("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        for (Map.Entry<String, String> e : r.headers.entrySet()) {
            b.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        if (r.status != 204 && r.status != 304) b.append("Content-Length: ").append(r.body.length).append("\r\n");
        b.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(b.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!head && r.status != 204 && r.status != 304) out.write(r.body);
        out.flush();
    }

    static String reason(int s) {
        switch (s) {
            case 200: return "OK";
            case 204: return "No Content";
            case 206: return "Partial Content";
            case 302: return "Found";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 416: return "Range Not Satisfiable";
            case 428: return "Precondition Required";
            case 429: return "Too Many Requests";
            case 500: return "Internal Server Error";
            case 502: return "Bad Gateway";
            case 503: return "Service Unavailable";
            // Codes not listed here get the phrase "Status" rather than their standard reason
            // phrase, for example "Created" for 201.
            default: return "Status";
        }
    }
}
