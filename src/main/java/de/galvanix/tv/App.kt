/*
 * Boots the app process in a fixed order. It restores the persisted app data and starts a
 * debounced autosave, loads cached remote configuration, starts tracking connectivity and applies
 * the proxy, then loads profiles, sets up the extractor and builds one shared ExoPlayer. Later
 * steps read Store.settings, so the store must be filled first. Proxy re-application, the config
 * refresh and the update check run on appScope, and onTrimMemory writes the player position and
 * data without waiting for the debounce.
 */
package de.galvanix.tv

import android.app.Application
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Log
import android.view.Display
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.PlayerId
import org.schabi.newpipe.extractor.NewPipe
import de.galvanix.tv.account.AccountRepo
import de.galvanix.tv.account.Profiles
import de.galvanix.tv.account.ProfilesFile
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.config.RemoteConfigData
import de.galvanix.tv.config.Updater
import de.galvanix.tv.data.AppData
import de.galvanix.tv.data.Store
import de.galvanix.tv.net.Net
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.handleStreamError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.utils.Parser
import java.io.File
import java.util.Locale
import kotlin.math.min

class App : Application() {
    /**
     * SupervisorJob stops one failing child, such as the update check, from cancelling the proxy
     * watcher or other coroutines in this scope, and the Default dispatcher keeps them off the
     * main thread.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCreate() {
        super.onCreate()

        // 1. DATEN-GESCHÄFT
        Store.file = File(filesDir, "app_data.json")

        // A missing file yields fresh defaults, and any read or decode failure also falls back to
        // defaults, so startup never stops on bad saved data.
        val initialData = try {
            if (Store.file.exists()) {
                Store.json.decodeFromString(AppData.serializer(), Store.file.readText())
            } else {
                AppData()
            }
        } catch (e: Exception) {
            Log.e("Store", "Konnte Daten nicht laden", e)
            try {
                // The unreadable file is copied aside before later saves replace it; copyTo does
                // not overwrite, so if a backup already exists the copy throws, is ignored, and
                // the older broken copy stays.
                val backup = File(Store.file.parentFile, "app_data.broken.json")
                Store.file.copyTo(backup)
            } catch (_: Throwable) {}
            AppData()
        }

        // The flow is seeded before drop(1) is applied, so this loaded value is the one skipped
        // and is not written straight back; only later changes are saved, once per 500 ms pause.
        Store._data.value = initialData

        // Änderungen gebündelt speichern
        Store._data
            .drop(1)
            .debounce(500)
            .onEach { Store.save(it) }
            .launchIn(Store.scope)

        // 2. ZENTRALE EINSTELLUNGEN LADEN
        RemoteConfig.cacheFile = File(filesDir, "remote_config.json")
        Updater.appContext = applicationContext
        try {
            // Only the cached copy is read here, so configuration is available at once even
            // offline; the network refresh follows in step 8, and an unreadable cache leaves the
            // default value.
            if (RemoteConfig.cacheFile.exists()) {
                RemoteConfig._value.value = RemoteConfig.json
                    .decodeFromString(RemoteConfigData.serializer(), RemoteConfig.cacheFile.readText())
            }
        } catch (t: Throwable) {
            Log.w("RemoteConfig", "Zwischengespeicherte Einstellungen defekt", t)
        }

        // 3. NETZWERK
        val cm = getSystemService(ConnectivityManager::class.java)!!
        // Net state is computed once now, then again whenever the default network's capabilities
        // change or it is lost.
        Net.refresh(cm)
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) { Net.refresh(cm) }
            override fun onLost(network: Network) { Net.refresh(cm) }
        })
        // Applies the proxy from the settings just loaded; step 7 re-applies it when the settings
        // change.
        Net.applyProxy(Store.settings)

        // 4. PROFILE LADEN
        Profiles.file = File(filesDir, "profiles.json")
        // If parsing fails the broken file still exists, so the save below does not overwrite it,
        // and publish runs with whatever data Profiles already held.
        try {
            if (Profiles.file.exists()) {
                Profiles.data = Profiles.json
                    .decodeFromString(ProfilesFile.serializer(), Profiles.file.readText())
            }
        } catch (t: Throwable) {
            Log.e("Profiles", "Profil-Datei defekt", t)
        }
        Profiles.publish()
        // Writes a profiles file only when none exists yet.
        if (!Profiles.file.exists()) Profiles.save()

        // 5. NewPipe Extractor
        val locale = Locale.getDefault()
        val downloader = NPDownloader()
        // Empty locale parts fall back separately, e.g. language "" with country "AT" gives ("de",
        // "AT").
        val tempLoc = Localization(locale.language.ifEmpty { "de" }, locale.country.ifEmpty { "DE" })
        val tempCountry = ContentCountry(locale.country.ifEmpty { "DE" })
        NewPipe.init(downloader, tempLoc, tempCountry)

        // 6. PLAYER INITIALISIEREN
        val context = applicationContext
        // exo lives in a shared object, so this check keeps a second player from being built while
        // one already exists.
        if (!PlayerManager.hasExo) {
            PlayerManager.appContext = context

            // Bildschirm-Limit: kleinere Seite des größten Anzeigemodus, mindestens 720
            PlayerManager.maxDisplayHeight = try {
                // Example: modes 3840x2160 and 1920x1080 give smaller sides 2160 and 1080, so the
                // limit is 2160; no display or an error gives 1080, and a result such as 480 is
                // raised to 720.
                val dm = context.getSystemService(DisplayManager::class.java)
                dm?.getDisplay(Display.DEFAULT_DISPLAY)?.supportedModes
                    ?.maxOfOrNull { m -> min(m.physicalWidth, m.physicalHeight) } ?: 1080
            } catch (_: Throwable) { 1080 }.coerceAtLeast(720)

            // Playback starts once 1.5 s is buffered, or 3 s after a stall, and the loader keeps
            // 20 to 60 s ahead; with time prioritised, the duration thresholds take precedence
            // over the byte target.
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    /* minBufferMs                      = */ 20_000,  // 20 s
                    /* maxBufferMs                      = */ 60_000,  // 60 s
                    /* bufferForPlaybackMs              = */  1_500,  //  1.5 s Start
                    /* bufferForPlaybackAfterRebufferMs = */  3_000   //  3 s Rebuffer
                )
                .setPrioritizeTimeOverSizeThresholds(true)
                .setPlayerTargetBufferBytes(PlayerId.UNSET.name, 144_179_200) // 137,5 MiB, for the unnamed main player
                .build()

            // The player is built on the main looper, so it must be used from the main thread; it
            // manages audio focus itself, holds a network wake lock and seeks 10 s per step.
            PlayerManager.exo = ExoPlayer.Builder(PlayerManager.appContext)
                .setLooper(Looper.getMainLooper())
                .setLoadControl(loadControl)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .setUsage(C.USAGE_MEDIA)
                        .build(), /* handleAudioFocus = */ true)
                .setWakeMode(C.WAKE_MODE_NETWORK)
                .setSeekBackIncrementMs(10_000)
                .setSeekForwardIncrementMs(10_000)
                .build()

            PlayerManager.exo!!.addListener(object : Player.Listener {
                // A playback error goes to the stream error handler, which retries or moves on to
                // the next source; the retry is the load job, so closing the player or another
                // video stops it.
                override fun onPlayerError(error: PlaybackException) {
                    val np = PlayerManager.now.value ?: return
                    val sources = RemoteConfig.current.sources.ifEmpty { listOf("newpipe") }
                    val src = sources.getOrElse(PlayerManager.sourceIndex) { "newpipe" }
                    val pos = PlayerManager.exo.currentPosition
                    PlayerManager.loadJob = PlayerManager.scope.launch { handleStreamError(src, np, sources, pos, error) }
                }
            })

            // The player loop: one PlayerManager.onTick every 500 ms on the main thread.
            PlayerManager.scope.launch {
                while (true) { delay(500); PlayerManager.onTick() }
            }
        }

        // 7. REAKTIVE PROXY-ÜBERWACHUNG
        Store.data
            .map { it.settings }
            .distinctUntilChanged()
            .onEach { Net.applyProxy(it) }
            .launchIn(appScope)

        // 8. UPDATE-CHECK
        appScope.launch(Dispatchers.IO) {
            // The config refresh runs before the update check so the check sees current remote
            // values, and settings are read after it on the IO thread.
            RemoteConfig.refresh()
            val s = Store.settings
            if (s.autoUpdateCheck) {
                try {
                    // Failures of the check are caught here, so they never reach appScope.
                    Updater.check()
                } catch (t: Throwable) {
                    // Fehler abfangen
                }
            }
        }

        AccountRepo.refreshInBackground()
    }

    /**
     * Trim callbacks can come shortly before the process is killed, so the position and data are
     * written directly here; a change made in the last 500 ms would otherwise still be waiting in
     * the debounce.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        PlayerManager.saveCurrentPosition()
        Store.save(Store._data.value)
    }
}
