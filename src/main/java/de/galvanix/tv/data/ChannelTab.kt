package de.galvanix.tv.data

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler

/** A channel-page tab with our own label, its filter and its link handler. */
data class ChannelTab(val label: String, val filter: String, val handler: ListLinkHandler)
