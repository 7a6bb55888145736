package de.galvanix.tv.data

import org.schabi.newpipe.extractor.Page

/** One search/browse page with the next page, if any, and an optional
 *  [suggestion]. */
data class PageResult(val items: List<Item>, val nextPage: Page?, val suggestion: String?)
