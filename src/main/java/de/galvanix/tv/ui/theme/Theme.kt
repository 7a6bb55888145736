/*
 * The design choice stored in the settings, under the name the settings screen uses.
 */
package de.galvanix.tv.ui.theme

typealias Theme = de.galvanix.tv.data.ThemeChoice
