// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

/**
 * The app's HTTP client as the extractor sees it: subclasses implement execute, the extractor
 * sends every request through it.
 */
public abstract class Downloader {

    /** Runs the request and returns the answer, whatever its status code. */
    public abstract Response execute(Request request) throws IOException, ReCaptchaException;

    public Response post(String url, Map<String, List<String>> headers, byte[] dataToSend)
            throws IOException, ReCaptchaException {
        return execute(new Request("POST", url, headers, dataToSend));
    }
}
