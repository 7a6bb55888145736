// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.exceptions;

/** The site asks for a captcha (or rate-limits, HTTP 429); url is the page that asked. */
public class ReCaptchaException extends ExtractionException {
    private final String url;

    public ReCaptchaException(String message, String url) {
        super(message);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
