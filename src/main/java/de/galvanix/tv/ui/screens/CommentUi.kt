package de.galvanix.tv.ui.screens

/** UI-Modell eines Kommentars / einer Antwort. */
data class CommentUi(
    val author: String,
    val avatar: String,
    val text: String,
    val likes: Int,
    val date: String,
    val replies: Int,
)
