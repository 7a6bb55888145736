/*
 * Bundles what a channel screen shows: the channel reference, the banner, the description text and
 * the tab list. Equality, hashing and the text form all cover those four values. Tabs are compared
 * with the list's own equals, so both the order and the content of the tabs matter.
 */
package de.galvanix.tv.data;


import java.util.ArrayList;

/** A channel's page: header plus tabs. */
public final class ChannelPage {
    public final ChannelRef channel;
    public final String banner;
    public final String description;
    /**
     * Raw ArrayList with no element type. The constructor stores the caller's list as given, so
     * later changes to that list show through this page and its hash code.
     */
    public final ArrayList tabs;

    public ChannelPage(ChannelRef channel, String banner, String description, ArrayList tabs) {
        this.channel = channel;
        this.banner = banner;
        this.description = description;
        this.tabs = tabs;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChannelPage) {
                ChannelPage channelPage = (ChannelPage) obj;
                if (!this.channel.equals(channelPage.channel) || !this.banner.equals(channelPage.banner) || !this.description.equals(channelPage.description) || !this.tabs.equals(channelPage.tabs)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.tabs.hashCode() + DataClassSupport.hashStep(DataClassSupport.hashStep(this.channel.hashCode() * 31, 31, this.banner), 31, this.description);
    }

    public final String toString() {
        return "ChannelPage(channel=" + this.channel + ", banner=" + this.banner + ", description=" + this.description + ", tabs=" + this.tabs + ")";
    }
}
