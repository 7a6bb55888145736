// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.utils.Parser;

/**
 * Holds what every request needs: the app's Downloader, the preferred localization (hl) and the
 * content country (gl). The fields are public so that callers may also set them directly.
 */
public final class NewPipe {
    public static Downloader downloader;
    public static Localization preferredLocalization;
    public static ContentCountry preferredContentCountry;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        init(d, Localization.DEFAULT, ContentCountry.DEFAULT);
    }

    public static void init(Downloader d, Localization l) {
        init(d, l, l.getCountryCode().isEmpty()
                ? ContentCountry.DEFAULT : new ContentCountry(l.getCountryCode()));
    }

    public static void init(Downloader d, Localization l, ContentCountry c) {
        Parser.d("Initializing with downloader={}, localization={}, country={}",
                new Object[]{d, l, c});
        downloader = d;
        preferredLocalization = l;
        preferredContentCountry = c;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static Localization getPreferredLocalization() {
        return preferredLocalization == null ? Localization.DEFAULT : preferredLocalization;
    }

    public static void setPreferredLocalization(Localization l) {
        preferredLocalization = l;
    }

    public static ContentCountry getPreferredContentCountry() {
        return preferredContentCountry == null ? ContentCountry.DEFAULT : preferredContentCountry;
    }

    public static void setPreferredContentCountry(ContentCountry c) {
        preferredContentCountry = c;
    }

    public static StreamingService getService(int serviceId) {
        return ServiceList.YouTube;
    }
}
