// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.downloader;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One HTTP request for the Downloader: method, url, headers, body (null for none). */
public class Request {
    private final String httpMethod;
    private final String url;
    private final Map<String, List<String>> headers;
    private final byte[] dataToSend;

    public Request(String httpMethod, String url, Map<String, List<String>> headers,
                   byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.headers = headers == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.dataToSend = dataToSend;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    /** Header name to its values; never null. */
    public Map<String, List<String>> headers() {
        return headers;
    }

    /** The body, or null when the request has none. */
    public byte[] dataToSend() {
        return dataToSend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request r = (Request) o;
        return httpMethod.equals(r.httpMethod) && url.equals(r.url) && headers.equals(r.headers)
                && Arrays.equals(dataToSend, r.dataToSend);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(httpMethod, url, headers)
                * 31 + Arrays.hashCode(dataToSend);
    }

    @Override
    public String toString() {
        return httpMethod + " " + url;
    }
}
