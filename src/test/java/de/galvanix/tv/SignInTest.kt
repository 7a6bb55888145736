package de.galvanix.tv

import androidx.compose.runtime.mutableStateOf
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.DeviceCode
import de.galvanix.tv.account.PollResult
import de.galvanix.tv.account.Profile
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.ProfilesFile
import de.galvanix.tv.account.TvAuth
import de.galvanix.tv.ui.MutableStateAction
import de.galvanix.tv.ui.screens.pollDeviceLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val profilesFile get() = File(RuntimeEnvironment.getApplication().filesDir, "profiles.json")

    /** The profile objects outlive each test's App; every test starts and ends signed out. */
    @Before @After
    fun signedOut() {
        System.clearProperty("standin.pollInterval")
        System.clearProperty("standin.rotateRefresh")
        synchronized(Profiles.lock) { Profiles.data = ProfilesFile() }
        Profiles.access = null
        Profiles.publish()
    }

    private fun tokenPolls() = Regex("oauth2/token").findAll(Standin.control("log")).count()

    /**
     * Runs the login screen's flow (pollDeviceLogin) until the shown code has been polled
     * [pollsBeforeApproval] times, approves it on the stand-in and waits for the signed-in profile
     * and the account refresh that follows.
     */
    private fun signIn(pollsBeforeApproval: Int): Profile {
        System.setProperty("standin.pollInterval", "1") // the flow then polls every 3 s
        val shown = mutableStateOf<DeviceCode?>(null)
        val error = mutableStateOf<String?>(null)
        val polls = tokenPolls()
        val job = CoroutineScope(Dispatchers.Default).launch { pollDeviceLogin(shown, error) }
        assertTrue(Standin.waitFor { shown.value != null })
        val code = shown.value!!
        assertTrue(Standin.control("codes").contains(code.userCode))
        assertTrue(Standin.waitFor { tokenPolls() >= polls + pollsBeforeApproval })
        Standin.control("approve?user_code=${code.userCode}")
        assertTrue(Standin.waitFor(20_000) { job.isCompleted })
        assertNull(error.value)
        assertTrue(Standin.waitFor {
            Profiles.active.value?.name == "Stand-in Nutzer" && AccountRepo.subChannels.value.isNotEmpty()
        })
        return Profiles.active.value!!
    }

    @Test
    fun deviceCodeSignIn() {
        Standin.useProxy()
        runBlocking {
            val (code, creds) = TvAuth.requestCode(Profiles.data.deviceId)
            assertTrue(code.userCode.matches(Regex("[A-Z]{3}-[A-Z]{3}-[A-Z]{3}")))
            assertEquals(PollResult.Pending, TvAuth.poll(code, creds))
            // Polled again before the interval it was given.
            assertEquals(PollResult.SlowDown, TvAuth.poll(code, creds))
        }
        val profile = signIn(pollsBeforeApproval = 1)
        assertTrue(profile.refreshToken.startsWith("1//standin-"))
        assertTrue(Profiles.access!!.accessToken.startsWith("ya29.standin-"))
        assertEquals(listOf(profile), Profiles.profiles.value)
        assertTrue(profilesFile.readText().contains(profile.refreshToken))
    }

    @Test
    fun tokenRenewalAndSignOut() {
        Standin.useProxy()
        val profile = signIn(pollsBeforeApproval = 0)
        val first = Profiles.access!!.accessToken
        assertEquals(first, runBlocking { Profiles.accessToken() })

        // The stand-in stops accepting the token: InnerTube's 401 renews it and retries once.
        Standin.control("expire-tokens")
        assertEquals("Stand-in Nutzer", runBlocking { AccountRepo.accountInfo() }?.name)
        val renewed = Profiles.access!!.accessToken
        assertNotEquals(first, renewed)
        // A token with less than a minute left is renewed before use.
        Profiles.access = Profiles.access!!.copy(expiresAt = System.currentTimeMillis() + 30_000)
        assertNotEquals(renewed, runBlocking { Profiles.accessToken() })
        // The service hands out a new refresh token at each renewal and revokes the one used: the
        // next renewal sends the new one.
        System.setProperty("standin.rotateRefresh", "true")
        runBlocking { Profiles.accessToken(force = true) }
        val rotated = Profiles.active.value!!.refreshToken
        assertNotEquals(profile.refreshToken, rotated)
        assertNotEquals(renewed, runBlocking { Profiles.accessToken(force = true) })
        assertNotEquals(rotated, Profiles.active.value!!.refreshToken)

        // "Ja, abmelden" in the sign-out dialog.
        MutableStateAction(mutableStateOf<Any?>(profile), 15).invoke()
        assertNull(Profiles.active.value)
        assertNull(Profiles.access)
        assertNull(runBlocking { Profiles.accessToken() })
        assertFalse(profilesFile.readText().contains(profile.refreshToken))
    }
}
