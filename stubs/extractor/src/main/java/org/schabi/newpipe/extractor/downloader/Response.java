// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.downloader;

import java.util.List;
import java.util.Map;

/**
 * The answer to a Request as the extractor reads it: status and body text. The message, headers
 * and url finally reached that the Downloader passes along are not kept.
 */
public class Response {
    private final int responseCode;
    private final String responseBody;

    public Response(int responseCode, String responseMessage,
                    Map<String, List<String>> responseHeaders, String responseBody,
                    String latestUrl) {
        this.responseCode = responseCode;
        this.responseBody = responseBody == null ? "" : responseBody;
    }

    public int responseCode() {
        return responseCode;
    }

    public String responseBody() {
        return responseBody;
    }
}
