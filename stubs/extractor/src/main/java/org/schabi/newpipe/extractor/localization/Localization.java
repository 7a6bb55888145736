// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.util.Objects;

/** A language with an optional country, sent as "hl" (language) with every request. */
public class Localization implements Serializable {
    public static final Localization DEFAULT = new Localization("en", "US");

    private final String languageCode;
    private final String countryCode;

    public Localization(String languageCode, String countryCode) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /** The country, or "" when none was given. */
    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    /** "de-DE", or just "de" without a country. */
    public String getLocalizationCode() {
        return languageCode + (countryCode == null || countryCode.isEmpty() ? "" : "-" + countryCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Localization)) {
            return false;
        }
        Localization l = (Localization) o;
        return Objects.equals(languageCode, l.languageCode)
                && getCountryCode().equals(l.getCountryCode());
    }

    @Override
    public int hashCode() {
        return Objects.hash(languageCode, getCountryCode());
    }

    @Override
    public String toString() {
        return "Localization[" + getLocalizationCode() + "]";
    }
}
