package de.galvanix.tv.ui

import androidx.compose.runtime.MutableState

import de.galvanix.tv.data.VideoRef

/** Holds the state of the video the root menu is open for. */
class RootMenuFor(val menuForDelegate: MutableState<VideoRef?>)
