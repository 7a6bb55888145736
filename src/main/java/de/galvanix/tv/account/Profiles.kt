/*
 * Holds the saved profiles and the active profile id in `data`, writes them as JSON to `file` and
 * mirrors them into StateFlows for observers. Each change builds a new copy of `data` while
 * holding `lock`, then calls save() to write the file and publish() to update the flows.
 * accessToken() keeps the active profile's access token in `access` and renews it through TvAuth
 * under `tokenMutex`. If the server issues a new refresh token, it is stored in the profile.
 */
package de.galvanix.tv.account

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import java.io.File
import java.util.UUID

/**
 * Verwaltung der gespeicherten Profile, des aktiven Profils und seiner Tokens.
 */
object Profiles {

    /**
     * If this is never set, save() fails inside runCatching and only logs the error.
     */
    lateinit var file: File
    /**
     * ignoreUnknownKeys lets files with extra fields still decode, and encodeDefaults also writes
     * fields that hold default values.
     */
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
    val lock = Any()
    val tokenMutex = Mutex()

    var data = ProfilesFile(emptyList(), null, UUID.randomUUID().toString(), true)

    val _profiles = MutableStateFlow<List<Profile>>(emptyList())
    val profiles: StateFlow<List<Profile>> = _profiles.asStateFlow()
    val _active = MutableStateFlow<Profile?>(null)
    val active: StateFlow<Profile?> = _active.asStateFlow()

    val signedIn: Boolean get() = _active.value != null

    fun publish() {
        _profiles.value = data.profiles
        // The active profile is looked up by id each time, so it is null when activeId is null or
        // names no stored profile.
        _active.value = data.profiles.find { it.id == data.activeId }
    }

    fun updateInfo(id: String, name: String, handle: String, avatar: String, email: String) {
        synchronized(lock) {
            data = data.copy(profiles = data.profiles.map {
                // A blank argument keeps the stored value, so passing name "" leaves the old name
                // in place.
                if (it.id != id) it else it.copy(
                    name = name.ifBlank { it.name },
                    handle = handle.ifBlank { it.handle },
                    avatar = avatar.ifBlank { it.avatar },
                    email = email.ifBlank { it.email },
                )
            })
        }
        save()
        publish()
    }

    fun remove(id: String) {
        synchronized(lock) {
            data = data.copy(
                profiles = data.profiles.filterNot { it.id == id },
                activeId = if (data.activeId == id) null else data.activeId,
            )
        }
        // The cache is cleared on every removal, so the next accessToken() call always does a
        // refresh.
        access = null
        save()
        publish()
    }

    @Volatile
    var access: Tokens? = null

    /**
     * Gültiges Bearer-Token des aktiven Profils. Erneuert es bei Bedarf.
     * Der Mutex verhindert parallele Erneuerungen, liefert aber sofort
     * das bereits durch ein vorheriges Holen gültige Token zurück.
     */
    suspend fun accessToken(force: Boolean = false): String? = tokenMutex.withLock {
        val profile = _active.value ?: return@withLock null
        val cached = access
        // The cached token is reused only while more than 60 s remain. With 50 s left, or with
        // force set, a refresh happens.
        if (!force && cached != null && cached.expiresAt - System.currentTimeMillis() > 60_000) {
            return@withLock cached.accessToken
        }
        val fresh = TvAuth.refresh(profile.refreshToken, ClientCredentials(profile.clientId, profile.clientSecret))
        access = fresh
        // Ein vom Server neu ausgestelltes Refresh-Token im Profil übernehmen.
        if (fresh.refreshToken != profile.refreshToken) {
            synchronized(lock) {
                data = data.copy(profiles = data.profiles.map {
                    if (it.id == profile.id) it.copy(refreshToken = fresh.refreshToken) else it
                })
            }
            // save() takes `lock` itself; publish() hands the new refresh token to the active
            // profile, which the next renewal reads.
            save()
            publish()
        }
        fresh.accessToken
    }

    fun save() = synchronized(lock) {
        // Write errors are logged and not rethrown, and the in-memory `data` stays changed.
        runCatching { file.writeText(json.encodeToString(ProfilesFile.serializer(), data)) }
            .onFailure { Log.e("Profiles", "Profile nicht gespeichert", it) }
    }
}
