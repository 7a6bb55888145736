/*
 * Runs the device-code sign-in. It clears the code and error state, requests a code for the stored
 * device id and publishes it, then polls until tokens arrive, the server reports failure or the
 * code expires. On success it stores a new active profile, saves and publishes the profile data,
 * resets models and navigates home. Every other exit leaves a message in errorState.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.runtime.MutableState
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.DeviceCode
import de.galvanix.tv.account.PollResult
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.TvAuth
import de.galvanix.tv.ui.Nav
import de.galvanix.tv.ui.Screen
import de.galvanix.tv.ui.Toasts
import de.galvanix.tv.ui.resetAllModels
import kotlinx.coroutines.delay
import java.util.UUID

internal suspend fun pollDeviceLogin(
    codeState: MutableState<DeviceCode?>,
    errorState: MutableState<String?>,
): Unit {
    codeState.value = null
    errorState.value = null
    val requested = try {
        val deviceId = Profiles.data.deviceId
        TvAuth.requestCode(deviceId)
    } catch (e: Exception) {
        errorState.value = e.message ?: "Anmeldung nicht möglich"
        return
    }
    val (code, creds) = requested
    codeState.value = code
    // The interval never drops below 3 seconds. For example, an interval of 1 gives 3000 ms, and
    // an interval of 5 gives 5000 ms.
    var wait = (if (code.intervalSec < 3) 3 else code.intervalSec) * 1000L
    if (System.currentTimeMillis() >= code.expiresAt) {
        errorState.value = "Der Code ist abgelaufen."
        return
    }
    while (true) {
        // The delay comes before each poll, so the first poll happens one interval after the code
        // is shown.
        delay(wait)
        when (val result = TvAuth.poll(code, creds)) {
            is PollResult.Done -> {
                // The profile gets a fresh random id and empty e-mail and handle, so the filter
                // below keeps every stored profile and only appends this one.
                val profile = Profile(
                    UUID.randomUUID().toString(),
                    "",
                    "",
                    "",
                    "",
                    result.tokens.refreshToken,
                    creds.clientId,
                    creds.clientSecret,
                    System.currentTimeMillis()
                )
                val tokens = result.tokens
                // Replace any stored profile with the same id, e-mail or handle, then make the new one active.
                synchronized(Profiles.lock) {
                    val current = Profiles.data
                    Profiles.data = current.copy(
                        current.profiles
                            .filter { it.id != profile.id && (!((profile.email.length) > 0) || it.email != profile.email) && (!((profile.handle.length) > 0) || it.handle != profile.handle) }
                            .plus(profile),
                        profile.id
                    )
                }
                Profiles.access = tokens
                Profiles.save()
                Profiles.publish()
                resetAllModels()
                AccountRepo.refreshInBackground()
                Toasts.flow.tryEmit("Angemeldet")
                Nav.switchTo(Screen.Home, true)
                return
            }

            PollResult.Pending -> {}
            PollResult.SlowDown -> {
                // Each SlowDown adds 2 seconds to the interval, and the increase carries over to
                // later polls; for example, 5000 ms becomes 7000 ms and then 9000 ms.
                wait += 2000L
            }

            is PollResult.Failed -> {
                errorState.value = result.message
                return
            }
        }
        // Expiry is checked only after a poll, so a Done result returned at the deadline still
        // signs the user in.
        if (System.currentTimeMillis() >= code.expiresAt) break
    }
    errorState.value = "Der Code ist abgelaufen."
}
