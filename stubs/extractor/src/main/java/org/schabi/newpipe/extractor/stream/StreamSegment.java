// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

/** A chapter: title and start second. */
public class StreamSegment implements Serializable {
    private final String title;
    private final int startTimeSeconds;

    public StreamSegment(String title, int startTimeSeconds) {
        this.title = title;
        this.startTimeSeconds = startTimeSeconds;
    }

    public String getTitle() {
        return title;
    }

    public int getStartTimeSeconds() {
        return startTimeSeconds;
    }
}
