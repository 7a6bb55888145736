// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

/** What kind of stream a video is. */
public enum StreamType {
    NONE,
    VIDEO_STREAM,
    AUDIO_STREAM,
    LIVE_STREAM,
    AUDIO_LIVE_STREAM,
    POST_LIVE_STREAM,
    POST_LIVE_AUDIO_STREAM
}
