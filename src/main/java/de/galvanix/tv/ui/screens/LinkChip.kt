package de.galvanix.tv.ui.screens

/** Ein gefundener Link als springbarer Chip mit Beschriftung. */
data class LinkChip(val label: String, val link: DescLink)
