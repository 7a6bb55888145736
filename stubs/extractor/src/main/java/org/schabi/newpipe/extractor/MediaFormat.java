// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

/** Container formats of streams and subtitles, each with its file suffix and mime type. */
public enum MediaFormat {
    MPEG_4("mp4", "video/mp4"),
    v3GPP("3gp", "video/3gpp"),
    WEBM("webm", "video/webm"),
    M4A("m4a", "audio/mp4"),
    WEBMA("webm", "audio/webm"),
    MP3("mp3", "audio/mpeg"),
    OPUS("opus", "audio/opus"),
    OGG("ogg", "audio/ogg"),
    WEBMA_OPUS("webm", "audio/webm"),
    VTT("vtt", "text/vtt"),
    TTML("ttml", "application/ttml+xml"),
    SRT("srt", "text/srt");

    public final String suffix;
    public final String mimeType;

    MediaFormat(String suffix, String mimeType) {
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    /** By constant name, else the first with that mime type, else the first with that suffix. */
    public static MediaFormat find(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (MediaFormat f : values()) {
            if (f.name().equalsIgnoreCase(key)) {
                return f;
            }
        }
        for (MediaFormat f : values()) {
            if (f.mimeType.equalsIgnoreCase(key)) {
                return f;
            }
        }
        for (MediaFormat f : values()) {
            if (f.suffix.equalsIgnoreCase(key)) {
                return f;
            }
        }
        return null;
    }
}
