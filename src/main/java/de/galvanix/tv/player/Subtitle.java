/*
 * Immutable value holding one subtitle track's language, name, url and auto flag, with
 * field-by-field equality, a matching hash and a readable text form, so tracks can be compared or
 * used as set and map keys.
 */
package de.galvanix.tv.player;

public final class Subtitle {
    public final String lang;
    public final String name;
    public final String url;
    public final boolean auto;

    public Subtitle(String lang, String name, String url, boolean auto) {
        this.lang = lang;
        this.name = name;
        this.url = url;
        this.auto = auto;
    }

    /**
     * Two tracks are equal only when all four fields match; lang, name and url are dereferenced
     * here, so they must be non-null.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Subtitle) {
                Subtitle subtitle = (Subtitle) other;
                return this.lang.equals(subtitle.lang) && this.name.equals(subtitle.name) && this.url.equals(subtitle.url) && this.auto == subtitle.auto;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int result = this.lang.hashCode() * 31;
        result = (result + this.name.hashCode()) * 31;
        result = (result + this.url.hashCode()) * 31;
        return Boolean.hashCode(this.auto) + result;
    }

    public final String toString() {
        return "Subtitle(lang=" + this.lang + ", name=" + this.name + ", url=" + this.url + ", auto=" + this.auto + ")";
    }
}
