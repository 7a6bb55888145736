/*
 * A single callable class whose byte id, fixed at construction, picks one zero-argument job, so
 * every call on an instance does the same thing. Ids 0 to 12 build kotlinx serializers for the
 * list, map and enum types that AppData and Settings persist. Ids 13 to 28 trigger navigation,
 * profile or playback actions on the shared Nav, Profiles, HomeModel and PlayerManager objects and
 * return Unit. Any other id behaves like 16.
 */
package de.galvanix.tv.data

import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.Segment
import de.galvanix.tv.account.Votes
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.ui.HomeModel
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.Toasts
import de.galvanix.tv.ui.screens.ShellKt

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Gebuendelte Lambdas: Serializer-Fabriken und UI-Aktionen, ausgewaehlt ueber [classId].
 */
class AppUiAction(private val classId: Byte) : () -> Any? {

    /**
     * Returns Any? because one signature serves both the serializer factories and the
     * Unit-returning actions.
     */
    override fun invoke(): Any? {
        when (classId.toInt()) {
            // Ids 0 to 3 match the types of history, searchHistory, sponsorCache and voteCache in
            // AppData.
            0 -> return ListSerializer(HistoryEntry.serializer())
            1 -> return ListSerializer(String.serializer())
            2 -> return MapSerializer(String.serializer(), ListSerializer(Segment.serializer()))
            3 -> return MapSerializer(String.serializer(), VotesSerializer)
            // Several ids give equal results, e.g. 4 and 7 both return the CodecPref serializer.
            4 -> return CodecPref.serializer()
            5 -> return ProxyType.serializer()
            6 -> return ThemeChoice.serializer()
            7 -> return CodecPref.serializer()
            8 -> return SponsorMode.serializer()
            9 -> return ListSerializer(String.serializer())
            10 -> return ProxyType.serializer()
            11 -> return SponsorMode.serializer()
            12 -> return ThemeChoice.serializer()
            13 -> {
                Nav.back()
                return Unit
            }
            14 -> {
                Nav.switchTo(Screen.Login, true)
                return Unit
            }
            15 -> {
                PlayerManager.previous()
                return Unit
            }
            16 -> {
                PlayerManager.next()
                return Unit
            }
            // Id 17 does nothing and just returns Unit.
            17 -> return Unit
            18 -> {
                // Profilauswahl beim Start umschalten, speichern und per Toast melden
                val askOnStart = !Profiles.data.askOnStart
                // The copy is written back under Profiles.lock so the swap of Profiles.data is
                // synchronized with other holders of that lock.
                synchronized(Profiles.lock) {
                    Profiles.data = Profiles.data.copy(askOnStart = askOnStart)
                }
                // Saving comes after the swap, so the stored profiles already carry the toggled
                // flag.
                Profiles.save()
                // The message is chosen from Profiles.data read after the update, so e.g. turning
                // the flag on shows the "an" text.
                Toasts.flow.tryEmit(
                    if (Profiles.data.askOnStart) "Profilauswahl beim Start: an"
                    else "Profilauswahl beim Start: aus"
                )
                return Unit
            }
            19 -> {
                Nav.switchTo(Screen.Login, true)
                return Unit
            }
            20 -> {
                // The retry button goes away with the error: the rows take the focus once loaded.
                Nav.wantContentFocus = true
                HomeModel.load(true)
                return Unit
            }
            21 -> {
                Nav.push(Screen.Playlist("HISTORY", "Verlauf"))
                return Unit
            }
            22 -> {
                Nav.push(Screen.Playlist("WL", "Sp\u00e4ter ansehen"))
                return Unit
            }
            23 -> {
                Nav.push(Screen.Playlist("LL", "Videos, die ich mag"))
                return Unit
            }
            24 -> {
                Nav.switchTo(Screen.Login, true)
                return Unit
            }
            25 -> {
                ShellKt.`ProfilePickerScreen$choose`(null)
                return Unit
            }
            26 -> {
                Nav.switchTo(Screen.Login, true)
                return Unit
            }
            27 -> {
                Nav.back()
                return Unit
            }
            28 -> {
                // Quelle von vorn versuchen und an der aktuellen Position neu laden
                val currentPosition = PlayerManager.exo.currentPosition
                // The position is captured before the reset, then the source index and retry flag
                // are cleared so load starts again from the first source at that same position.
                PlayerManager.sourceIndex = 0
                PlayerManager.freshRetryDone = false
                PlayerManager.load(currentPosition)
                return Unit
            }
            else -> {
                // Any id outside 0 to 28 skips ahead like id 16.
                PlayerManager.next()
                return Unit
            }
        }
    }
}
