// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

/** A video in a list. */
public class StreamInfoItem extends InfoItem {
    private final StreamType streamType;
    private String uploaderName;
    private String uploaderUrl;
    private String textualUploadDate;
    private long viewCount = -1;
    private long duration = -1;
    private boolean shortFormContent;

    public StreamInfoItem(String url, String name, StreamType streamType) {
        super(url, name);
        this.streamType = streamType;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public void setUploaderUrl(String uploaderUrl) {
        this.uploaderUrl = uploaderUrl;
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public void setTextualUploadDate(String textualUploadDate) {
        this.textualUploadDate = textualUploadDate;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    /** Seconds, or -1 when unknown. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isShortFormContent() {
        return shortFormContent;
    }

    public void setShortFormContent(boolean shortFormContent) {
        this.shortFormContent = shortFormContent;
    }
}
