// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** A video stream, muxed with audio or video-only. */
public class VideoStream extends Stream {
    /** E.g. "720p60". */
    public final String resolution;
    private final int bitrate;
    private final int width;
    private final int height;
    private final int fps;
    private final String codec;

    public VideoStream(String content, boolean isUrl, MediaFormat format,
                       DeliveryMethod deliveryMethod, String resolution, int bitrate, int width,
                       int height, int fps, String codec) {
        super(content, isUrl, format, deliveryMethod);
        this.resolution = resolution;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.codec = codec;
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

    @Override
    public String toString() {
        return "VideoStream[" + resolution + " " + codec + "]";
    }
}
