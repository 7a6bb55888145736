/*
 * Supports CSS attribute selectors. Attribute lookup can ignore ASCII case in names, and an "abs:"
 * prefix falls back to the base-URI-resolved value. Values are compared per operator, and
 * whitespace-separated token lists are scanned without splitting into new strings.
 */
package org.jsoup.internal;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Attributes$1;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.HtmlTreeBuilder;

public abstract class CssMatching {
    /**
     * Per-thread lookup. isHtmlElement uses its stored document only when the stored context is
     * the same node object passed in.
     */
    public static final ThreadLocal CurrentDocument = new ThreadLocal();
    public static final String[] InsensitiveAttributes = {"accept", "accept-charset", "align", "alink", "axis", "bgcolor", "charset", "checked", "clear", "codetype", "color", "compact", "declare", "defer", "dir", "direction", "disabled", "enctype", "face", "frame", "hreflang", "http-equiv", "lang", "language", "link", "media", "method", "multiple", "nohref", "noresize", "noshade", "nowrap", "readonly", "rel", "rev", "rules", "scope", "scrolling", "selected", "shape", "target", "text", "type", "valign", "valuetype", "vlink"};

    /**
     * If the "abs:"-prefixed name has no non-empty value, the plain name is looked up and resolved
     * against the node's base URI. When that resolution is empty, the original raw result (null or
     * empty) is returned.
     */
    public static String attributeValue(Node node, String str, boolean z) {
        String rawAttributeValue = rawAttributeValue(node, str, z);
        if (str.startsWith("abs:") && (rawAttributeValue == null || rawAttributeValue.isEmpty())) {
            String substring = str.substring(4);
            String rawAttributeValue2 = rawAttributeValue(node, substring, z);
            if (rawAttributeValue2 != null) {
                String resolve = StringUtil.resolve(node.baseUri(), rawAttributeValue2);
                if (!resolve.isEmpty()) {
                    return resolve;
                }
            }
        }
        return rawAttributeValue;
    }

    public static boolean isHtmlElement(Node node, Node node2) {
        Document document;
        // Any non-element, or an element outside the XHTML namespace, gives false; the rest of the
        // method returns true.
        if (!(node2 instanceof Element) || !((Element) node2).tag.namespace.equals("http://www.w3.org/1999/xhtml")) {
            return false;
        }
        CssMatching$DocumentLookup lookup = (CssMatching$DocumentLookup) CurrentDocument.get();
        if (lookup == null || lookup.context != node) {
            document = node.ownerDocument();
        } else {
            document = lookup.document;
        }
        if (document == null) {
            return true;
        }
        HtmlTreeBuilder htmlTreeBuilder = document.parser.treeBuilder;
        return true;
    }

    /**
     * Compares str2 with str starting at offset i, after ASCII lower-casing both characters, so
     * "Foo" matches "fOO". The caller must ensure i plus str2's length fits within str, or charAt
     * throws.
     */
    public static boolean matchesAsciiRegion(String str, String str2, int i) {
        for (int i2 = 0; i2 < str2.length(); i2++) {
            if (QuietAppendable$BaseAppendable.asciiLowerCase(str.charAt(i + i2)) != QuietAppendable$BaseAppendable.asciiLowerCase(str2.charAt(i2))) {
                return false;
            }
        }
        return true;
    }

    public static boolean matchesAttributeValue(String str, String str2, CssMatching$AttributeOperator attributeOperator, boolean z) {
        // NotEquals is the negation of Equals, so a missing (null) attribute value matches "!=".
        if (attributeOperator == CssMatching$AttributeOperator.NotEquals) {
            return !matchesAttributeValue(str, str2, CssMatching$AttributeOperator.Equals, z);
        }
        if (str == null) {
            return false;
        }
        // Both sides are lower-cased up front, so each later comparison is case-sensitive.
        if (z) {
            str = QuietAppendable$BaseAppendable.asciiLowerCase(str);
            str2 = QuietAppendable$BaseAppendable.asciiLowerCase(str2);
        }
        boolean contains = true;
        // Cases follow the enum's declaration order. StartsWith, EndsWith and Contains never match
        // an empty expected value.
        switch (attributeOperator.ordinal()) {
            case 0:
                return str.equals(str2);
            case 2:
                if (str2.isEmpty() || !str.startsWith(str2)) {
                    return false;
                }
                break;
            case 3:
                if (str2.isEmpty() || !str.endsWith(str2)) {
                    return false;
                }
                break;
            case 4:
                if (str2.isEmpty()) {
                    return false;
                }
                return str.contains(str2);
            case 5:
                // Mode 1 is the exact-case token match; any case folding was already done above.
                contains = matchesToken(str, str2, 1);
                break;
            case 6:
                // DashMatch accepts "en" and "en-US" for "en", but not "english".
                if (!str.equals(str2) && !str.startsWith(str2 + "-")) {
                    return false;
                }
                break;
            default:
                _UtilJvmKt$$ExternalSyntheticLambda0.m$5(attributeOperator, "Unknown attribute operator: ");
                return false;
        }
        return contains;
    }

    /**
     * Mode 1 compares exactly, 3 ignores case, and any other mode compares by ASCII lower-casing.
     * An empty token or one longer than the value never matches.
     */
    public static boolean matchesToken(String str, String str2, int i) {
        int length = str.length();
        int length2 = str2.length();
        if (length2 == 0 || length < length2) {
            return false;
        }
        // Same length means the whole value must equal the token. A token containing whitespace
        // cannot be one word, so it fails.
        if (length == length2) {
            for (int i2 = 0; i2 < length2; i2++) {
                if (StringUtil.isWhitespace(str2.charAt(i2))) {
                    return false;
                }
            }
            if (i == 1) {
                return str2.equals(str);
            }
            if (i == 3) {
                return str2.equalsIgnoreCase(str);
            }
            return matchesAsciiRegion(str, str2, 0);
        }
        boolean z = i == 3;
        int i3 = 0;
        // Walks whitespace-separated words and compares only those of the token's length. For
        // example, "a bc d" with token "bc" skips "a" and matches "bc".
        while (i3 < length) {
            while (i3 < length && StringUtil.isWhitespace(str.charAt(i3))) {
                i3++;
            }
            if (i3 == length) {
                return false;
            }
            int i4 = i3;
            while (i3 < length && !StringUtil.isWhitespace(str.charAt(i3))) {
                i3++;
            }
            if (i3 - i4 == length2) {
                if (i == 2) {
                    if (matchesAsciiRegion(str, str2, i4)) {
                        return true;
                    }
                } else if (str.regionMatches(z, i4, str2, 0, length2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when there are no attributes or no key matches; the first matching attribute
     * wins. The ASCII-case-insensitive name comparison applies only to attributes without a
     * namespace.
     */
    public static String rawAttributeValue(Node node, String str, boolean z) {
        if (node.attributesSize() == 0) {
            return null;
        }
        Attributes attributes = node.attributes();
        attributes.getClass();
        Attributes$1 iterator = new Attributes$1(attributes);
        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            boolean equalsIgnoreAsciiCase = (z && attribute.namespace().isEmpty()) ? QuietAppendable$BaseAppendable.equalsIgnoreAsciiCase(attribute.key, str) : attribute.key.equals(str);
            if (equalsIgnoreAsciiCase) {
                return Attributes.checkNotNull(attribute.val);
            }
        }
        return null;
    }
}
