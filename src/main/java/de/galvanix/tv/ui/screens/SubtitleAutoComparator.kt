/*
 * Orders subtitles by the auto flag, false before true, so manual tracks come first.
 */
package de.galvanix.tv.ui.screens

import de.galvanix.tv.player.Subtitle

import java.util.Comparator

class SubtitleAutoComparator : Comparator<Subtitle> {
    override fun compare(t: Subtitle, t2: Subtitle): Int {
        return t.auto.compareTo(t2.auto)
    }
}
