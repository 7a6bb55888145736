// Stand-in for the NewPipe extractor, written for this project.
package org.schabi.newpipe.extractor.utils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** Regex and url-query helpers, plus the extractor's debug log. */
public final class Parser {
    private static final Logger LOG = Logger.getLogger("NewPipe");

    private Parser() {
    }

    /** True when the pattern occurs anywhere in input. */
    public static boolean isMatch(Pattern pattern, String input) {
        return input != null && pattern.matcher(input).find();
    }

    /** Group 1 of the first match. */
    public static String matchGroup1(Pattern pattern, String input) throws ParsingException {
        Matcher m = pattern.matcher(input == null ? "" : input);
        if (!m.find()) {
            throw new ParsingException("Failed to find pattern \"" + pattern.pattern() + "\" in \"" + input + "\"");
        }
        return m.group(1);
    }

    /** The decoded value of a url's query parameter, or null. */
    public static String getQueryValue(String url, String name) {
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return null;
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Debug log; each "{}" in format takes the next of args. */
    public static void d(String format, Object[] args) {
        if (!LOG.isLoggable(Level.FINE)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        while ((at = format.indexOf("{}", from)) >= 0) {
            sb.append(format, from, at).append(args != null && i < args.length ? args[i++] : "{}");
            from = at + 2;
        }
        LOG.fine(sb.append(format.substring(from)).toString());
    }
}
