// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.localization;

import java.io.Serializable;
import java.util.Objects;

/** The country whose content is asked for, sent as "gl" with every request. */
public class ContentCountry implements Serializable {
    public static final ContentCountry DEFAULT = new ContentCountry(Localization.DEFAULT.getCountryCode());

    private final String countryCode;

    public ContentCountry(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentCountry && Objects.equals(countryCode, ((ContentCountry) o).countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(countryCode);
    }

    @Override
    public String toString() {
        return countryCode;
    }
}
