// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** A video stream, muxed with audio or video-only. */
public class VideoStream extends Stream {
    /** E.g. "720p60". */
    public final String resolution;
    private final boolean isVideoOnly;
    private final int itag;
    private final int bitrate;
    private final int width;
    private final int height;
    private final int fps;
    private final String codec;
    private final String quality;
    private final long contentLength;

    public VideoStream(String id, String content, boolean isUrl, MediaFormat format,
                       DeliveryMethod deliveryMethod, String resolution, boolean isVideoOnly,
                       String manifestUrl, int itag, int bitrate, int width, int height, int fps,
                       String codec, String quality, long contentLength) {
        super(id, content, isUrl, format, deliveryMethod, manifestUrl);
        this.resolution = resolution;
        this.isVideoOnly = isVideoOnly;
        this.itag = itag;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.codec = codec;
        this.quality = quality;
        this.contentLength = contentLength;
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isVideoOnly() {
        return isVideoOnly;
    }

    public int getItag() {
        return itag;
    }

    /** Bits per second. */
    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public String getCodec() {
        return codec;
    }

    public String getQuality() {
        return quality;
    }

    /** Bytes, or -1 when unknown. */
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "VideoStream[" + resolution + " " + codec + " itag=" + itag + "]";
    }
}
