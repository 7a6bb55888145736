// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

/** A text; descriptions and comments arrive as HTML. */
public class Description implements Serializable {
    public static final Description EMPTY_DESCRIPTION = new Description("");

    private final String content;

    public Description(String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
