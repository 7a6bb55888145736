// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

import org.schabi.newpipe.extractor.MediaFormat;

/** One playable stream: its content (a url when isUrl) and how it is packed and delivered. */
public abstract class Stream implements Serializable {
    private final String content;
    private final boolean isUrl;
    private final MediaFormat format;
    private final DeliveryMethod deliveryMethod;

    protected Stream(String content, boolean isUrl, MediaFormat format,
                     DeliveryMethod deliveryMethod) {
        this.content = content;
        this.isUrl = isUrl;
        this.format = format;
        this.deliveryMethod = deliveryMethod;
    }

    public String getContent() {
        return content;
    }

    public boolean isUrl() {
        return isUrl;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }
}
