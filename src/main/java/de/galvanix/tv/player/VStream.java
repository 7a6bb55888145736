/*
 * Immutable description of one video stream: its url, frame height and width, frame rate, codec,
 * bitrate, mime type and whether it carries video only. Equality, hashing and the text form all
 * cover every field, so two instances built from the same values are interchangeable as map or set
 * keys.
 */
package de.galvanix.tv.player;

public final class VStream {
    public final String url;
    public final int height;
    public final int width;
    public final int fps;
    public final String codec;
    public final int bitrate;
    public final String mime;
    public final boolean videoOnly;

    public VStream(String url, int height, int width, int fps, String codec, int bitrate, String mime, boolean videoOnly) {
        this.url = url;
        this.height = height;
        this.width = width;
        this.fps = fps;
        this.codec = codec;
        this.bitrate = bitrate;
        this.mime = mime;
        this.videoOnly = videoOnly;
    }

    /**
     * url, codec and mime are dereferenced, so they must be non-null; the numeric fields and the
     * flag compare with ==.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VStream) {
                VStream stream = (VStream) other;
                return this.url.equals(stream.url) && this.height == stream.height && this.width == stream.width && this.fps == stream.fps && this.codec.equals(stream.codec) && this.bitrate == stream.bitrate && this.mime.equals(stream.mime) && this.videoOnly == stream.videoOnly;
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields with the usual 31 multiplier in declaration order, letting int arithmetic
     * wrap; the last step adds 1231 or 1237 for videoOnly true or false, as Boolean.hashCode does.
     */
    public final int hashCode() {
        int result = this.url.hashCode() * 31;
        result = (Integer.hashCode(this.height) + result) * 31;
        result = (Integer.hashCode(this.width) + result) * 31;
        result = (Integer.hashCode(this.fps) + result) * 31;
        result = (result + this.codec.hashCode()) * 31;
        result = (Integer.hashCode(this.bitrate) + result) * 31;
        result = (result + this.mime.hashCode()) * 31;
        return Boolean.hashCode(this.videoOnly) + result;
    }

    public final String toString() {
        return "VStream(url=" + this.url + ", height=" + this.height + ", width=" + this.width + ", fps=" + this.fps + ", codec=" + this.codec + ", bitrate=" + this.bitrate + ", mime=" + this.mime + ", videoOnly=" + this.videoOnly + ")";
    }
}
