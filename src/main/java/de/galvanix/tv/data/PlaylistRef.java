/*
 * Describes one playlist tile by id, title, thumbnail and count, all kept as strings. Equality and
 * hashing use all four fields, so two tiles with the same id but a different title or count are
 * distinct.
 */
package de.galvanix.tv.data;


/** A playlist tile. */
public final class PlaylistRef {
    public final String id;
    public final String title;
    public final String thumbnail;
    /**
     * count is text, not a number, so it is shown and compared exactly as supplied.
     */
    public final String count;

    public PlaylistRef(String id, String title, String thumbnail, String count) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.count = count;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PlaylistRef) {
                PlaylistRef playlistRef = (PlaylistRef) obj;
                if (!this.id.equals(playlistRef.id) || !this.title.equals(playlistRef.title) || !this.thumbnail.equals(playlistRef.thumbnail) || !this.count.equals(playlistRef.count)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.count.hashCode() + DataClassSupport.hashStep(DataClassSupport.hashStep(this.id.hashCode() * 31, 31, this.title), 31, this.thumbnail);
    }

    public final String toString() {
        // The text form lists the fields in declaration order and ends with count and a closing
        // parenthesis.
        StringBuilder sb = DataClassSupport.concatBuilder("PlaylistRef(id=", this.id, ", title=", this.title, ", thumbnail=");
        sb.append(this.thumbnail);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(")");
        return sb.toString();
    }
}
