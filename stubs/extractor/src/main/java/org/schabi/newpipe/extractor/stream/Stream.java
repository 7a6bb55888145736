// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

import org.schabi.newpipe.extractor.MediaFormat;

/** One playable stream: its content (a url when isUrl) and how it is packed and delivered. */
public abstract class Stream implements Serializable {
    private final String id;
    private final String content;
    private final boolean isUrl;
    private final MediaFormat format;
    private final DeliveryMethod deliveryMethod;
    private final String manifestUrl;

    protected Stream(String id, String content, boolean isUrl, MediaFormat format,
                     DeliveryMethod deliveryMethod, String manifestUrl) {
        this.id = id;
        this.content = content;
        this.isUrl = isUrl;
        this.format = format;
        this.deliveryMethod = deliveryMethod;
        this.manifestUrl = manifestUrl;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isUrl() {
        return isUrl;
    }

    /** The url, or null when the content is not one. */
    public String getUrl() {
        return isUrl ? content : null;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }
}
