package de.galvanix.tv.ui

import android.content.Intent
import android.content.pm.PackageInstaller
import android.provider.Settings
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import de.galvanix.tv.App
import de.galvanix.tv.Standin
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.config.RemoteConfigData
import de.galvanix.tv.config.UpdateState
import de.galvanix.tv.config.Updater
import de.galvanix.tv.data.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipFile

/** Job 15: at start the update check offers the stand-in's release; the dialog installs it or skips it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class UpdateDialogTest {
    @Test
    fun startOffersTheReleaseThenInstallAsksForPermissionDownloadsAndPromptsAndSkipHidesIt() {
        val app = RuntimeEnvironment.getApplication() as App
        val before = Store.data.value
        Standin.useProxy()
        Standin.control("release?versionCode=5&versionName=5.0&notes=Kapitelmarken+im+Player")
        Standin.control("remote-config", "POST", """{"message":"Wartung heute Nacht"}""")
        Store.save(Store.data.value) // as the autosave does; the start below reads the file
        app.onCreate() // a start: App step 8 refreshes the remote config, then checks for updates
        assertTrue(Standin.waitFor { Store.data.value.pendingUpdate?.versionCode == 5 })
        val seen = CopyOnWriteArrayList<UpdateState>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { Updater.state.collect { seen += it } }
        val r = Remote()
        try {
            assertTrue(r.until { r.dialog() != null })
            assertTrue("${r.texts()}", r.moveTo("Jetzt installieren", KEYCODE_DPAD_RIGHT, 1)) // its own focus, or the first key's
            assertTrue(listOf("Neue Version 5.0", "Kapitelmarken im Player", "Später", "Überspringen").all { it in r.texts() })
            assertTrue("Wartung heute Nacht" in r.texts()) // the refreshed remote config's message on Home

            // Without the permission to install apps: the system's unknown-sources screen for the app, and a toast.
            r.press(KEYCODE_DPAD_CENTER)
            val unknownSources = shadowOf(app).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.action)
            assertEquals("package:de.galvanix.tv", unknownSources.dataString)
            assertTrue(r.until { r.texts().any { it.startsWith("Bitte „Apps aus unbekannten Quellen“") } })

            // Allowed: a failed download says so; the next try loads the APK with progress into an installer session.
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            Standin.control("fail?path=.apk&status=503")
            r.press(KEYCODE_DPAD_CENTER)
            assertTrue(r.until { "HTTP 503" in r.texts() })
            assertTrue(r.moveTo("Jetzt installieren", KEYCODE_DPAD_RIGHT, 2)) // the buttons are back; a key brings the focus
            r.press(KEYCODE_DPAD_CENTER)
            // install() returned: the session is written and committed (Robolectric's installer then answers without a status).
            assertTrue("$seen", r.until(30_000) { seen.indexOf(UpdateState.Downloading(100)).let { it >= 0 && seen.lastIndexOf(UpdateState.Idle.INSTANCE) > it } })
            assertEquals(listOf(0, 100), seen.filterIsInstance<UpdateState.Downloading>().map { it.percent }.takeLast(2))
            ZipFile(File(app.cacheDir, "update.apk")).use { apk ->
                assertTrue(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).reader().readText().contains("stand-in release 5.0 versionCode 5"))
            }
            // The committed session's answer, when the system asks the user, carries its confirmation screen: the app opens it.
            val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
            app.sendBroadcast(Intent("de.galvanix.tv.UPDATE_INSTALL_STATUS").setPackage(app.packageName)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
            r.settle(300)
            assertEquals(confirm.action, shadowOf(app).nextStartedActivity?.action)

            // Skipped, the release is no longer offered.
            assertTrue(r.moveTo("Überspringen", KEYCODE_DPAD_RIGHT, 3))
            r.press(KEYCODE_DPAD_CENTER)
            assertTrue(r.until { r.dialog() == null })
            assertEquals(5, Store.data.value.skippedUpdate)
            assertNull(Store.data.value.pendingUpdate)
        } finally {
            watch.cancel()
            r.close()
            Store._data.value = before
            RemoteConfig._value.value = RemoteConfigData()
        }
    }
}
