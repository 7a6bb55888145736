/*
 * Pairs a subscribed channel reference with a flag for new content. Equality requires both the
 * same channel and the same flag, so one channel with hasNew true and with hasNew false gives two
 * unequal values.
 */
package de.galvanix.tv.account;

import de.galvanix.tv.data.ChannelRef;

/** One subscribed channel, with whether it has something new. */
public final class SubChannel {
    public final ChannelRef channel;
    public final boolean hasNew;

    public SubChannel(ChannelRef channel, boolean hasNew) { this.channel = channel; this.hasNew = hasNew; }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof SubChannel)) return false; SubChannel r = (SubChannel) o; return this.channel.equals(r.channel) && this.hasNew == r.hasNew; }
    @Override public int hashCode() { int r = channel.hashCode(); r = 31 * r + Boolean.hashCode(hasNew); return r; }
    @Override public String toString() { return "SubChannel(channel=" + channel + ", hasNew=" + hasNew + ")"; }
}
