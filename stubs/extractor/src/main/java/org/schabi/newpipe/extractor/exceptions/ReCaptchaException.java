// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.exceptions;

/** The site asks for a captcha (or rate-limits, HTTP 429); url, the page that asked, is not kept. */
public class ReCaptchaException extends ExtractionException {
    public ReCaptchaException(String message, String url) {
        super(message);
    }
}
