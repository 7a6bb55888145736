// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

import java.util.Locale;

import org.schabi.newpipe.extractor.MediaFormat;

/** An audio-only stream, possibly one of several language tracks. */
public class AudioStream extends Stream {
    private final int averageBitrate;
    private final int bitrate;
    private final Locale audioLocale;
    private final AudioTrackType audioTrackType;

    public AudioStream(String content, boolean isUrl, MediaFormat format,
                       DeliveryMethod deliveryMethod, int averageBitrate, int bitrate,
                       Locale audioLocale, AudioTrackType audioTrackType) {
        super(content, isUrl, format, deliveryMethod);
        this.averageBitrate = averageBitrate;
        this.bitrate = bitrate;
        this.audioLocale = audioLocale;
        this.audioTrackType = audioTrackType;
    }

    /** Kilobits per second, or -1 when unknown. */
    public int getAverageBitrate() {
        return averageBitrate;
    }

    /** Bits per second. */
    public int getBitrate() {
        return bitrate;
    }

    /** The track's language, or null. */
    public Locale getAudioLocale() {
        return audioLocale;
    }

    /** The track's role, or null when the video has one track. */
    public AudioTrackType getAudioTrackType() {
        return audioTrackType;
    }

    @Override
    public String toString() {
        return "AudioStream[" + averageBitrate + "kbps]";
    }
}
