// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.util.Locale;

import org.schabi.newpipe.extractor.MediaFormat;

/** An audio-only stream, possibly one of several language tracks. */
public class AudioStream extends Stream {
    private final int averageBitrate;
    private final int bitrate;
    private final int itag;
    private final String codec;
    private final String quality;
    private final String audioTrackId;
    private final String audioTrackName;
    private final Locale audioLocale;
    private final AudioTrackType audioTrackType;
    private final long contentLength;

    public AudioStream(String id, String content, boolean isUrl, MediaFormat format,
                       DeliveryMethod deliveryMethod, int averageBitrate, String manifestUrl,
                       int bitrate, int itag, String codec, String quality, String audioTrackId,
                       String audioTrackName, Locale audioLocale, AudioTrackType audioTrackType,
                       long contentLength) {
        super(id, content, isUrl, format, deliveryMethod, manifestUrl);
        this.averageBitrate = averageBitrate;
        this.bitrate = bitrate;
        this.itag = itag;
        this.codec = codec;
        this.quality = quality;
        this.audioTrackId = audioTrackId;
        this.audioTrackName = audioTrackName;
        this.audioLocale = audioLocale;
        this.audioTrackType = audioTrackType;
        this.contentLength = contentLength;
    }

    /** Kilobits per second, or -1 when unknown. */
    public int getAverageBitrate() {
        return averageBitrate;
    }

    /** Bits per second. */
    public int getBitrate() {
        return bitrate;
    }

    public int getItag() {
        return itag;
    }

    public String getCodec() {
        return codec;
    }

    public String getQuality() {
        return quality;
    }

    public String getAudioTrackId() {
        return audioTrackId;
    }

    public String getAudioTrackName() {
        return audioTrackName;
    }

    /** The track's language, or null. */
    public Locale getAudioLocale() {
        return audioLocale;
    }

    /** The track's role, or null when the video has one track. */
    public AudioTrackType getAudioTrackType() {
        return audioTrackType;
    }

    /** Bytes, or -1 when unknown. */
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "AudioStream[" + codec + " " + averageBitrate + "kbps itag=" + itag + "]";
    }
}
