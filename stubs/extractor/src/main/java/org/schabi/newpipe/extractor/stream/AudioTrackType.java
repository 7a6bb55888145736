// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.stream;

/** The role of an audio track among a video's tracks. */
public enum AudioTrackType {
    ORIGINAL,
    DUBBED,
    DESCRIPTIVE,
    SECONDARY
}
