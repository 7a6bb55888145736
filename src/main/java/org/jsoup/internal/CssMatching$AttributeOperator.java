/*
 * CSS attribute operators with their symbols; matchesAttributeValue switches on ordinal, so
 * declaration order matters.
 */
package org.jsoup.internal;

public enum CssMatching$AttributeOperator {
    Equals("="),
    NotEquals("!="),
    StartsWith("^="),
    EndsWith("$="),
    Contains("*="),
    ContainsToken("~="),
    DashMatch("|=");

    public final String symbol;

    CssMatching$AttributeOperator(String str) {
        this.symbol = str;
    }
}
