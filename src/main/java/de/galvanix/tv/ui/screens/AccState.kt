package de.galvanix.tv.ui.screens

import de.galvanix.tv.account.LikeStatus

/** Account-Zustand zum angezeigten Video. */
data class AccState(
    val like: LikeStatus = LikeStatus.NONE,
    val subscribed: Boolean? = null, // null = unbekannt
    val inWl: Boolean = false,
)
