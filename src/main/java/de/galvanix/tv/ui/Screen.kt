/*
 * Closed set of navigation destinations: screens without parameters are singletons, while Playlist
 * and Channel carry an id or URL plus a display title.
 */
package de.galvanix.tv.ui

sealed interface Screen {
    data object Home : Screen
    data object Shorts : Screen
    data object Subs : Screen
    data object Library : Screen
    data object Search : Screen
    data object Settings : Screen
    data object ProfilePicker : Screen
    data object Login : Screen
    data class Playlist(val id: String, val title: String) : Screen
    data class Channel(val url: String, val name: String) : Screen
}
