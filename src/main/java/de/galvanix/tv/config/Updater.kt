/*
 * In-app updates. check reads the release file that sits beside the remote configuration and
 * returns an UpdateInfo when its versionCode is above the installed one; a version the user has
 * not skipped is also put into AppData.pendingUpdate, which the update dialog shows.
 * downloadAndInstall loads the APK into the cache with its progress in state and hands it to the
 * system installer through a PackageInstaller session, so no FileProvider is needed; the system
 * then asks the user to confirm. canInstall tells whether the app may install packages at all.
 */
package de.galvanix.tv.config

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import de.galvanix.tv.data.Store
import de.galvanix.tv.net.Net
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request

object Updater {
    /** Release file: {"versionCode": …, "versionName": …, "apkUrl": …, "notes": …}. */
    private const val RELEASE_URL = "https://raw.example/config-owner/galvanix-tv/main/config/update.json"
    private const val ACTION_STATUS = "de.galvanix.tv.UPDATE_INSTALL_STATUS"

    /** Set by App before the first check; used for the installed version. */
    lateinit var appContext: Context

    private val _state = MutableStateFlow<UpdateState>(UpdateState.Idle.INSTANCE)
    /** Idle, Downloading(percent) while the APK loads, Failed(message) when it went wrong. */
    val state: StateFlow<UpdateState> = _state.asStateFlow()

    private var receiverRegistered = false

    /**
     * Fetches the release file. Returns the release when it is newer than the installed version,
     * else null; failures throw to the caller.
     */
    suspend fun check(): UpdateInfo? = withContext(Dispatchers.IO) {
        val req = Request.Builder().url(RELEASE_URL).header("Cache-Control", "no-cache").build()
        val body = Net.client.newCall(req).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body.string()
        }
        val o = Json.parseToJsonElement(body).jsonObject
        val info = UpdateInfo(
            o["versionName"]?.jsonPrimitive?.content ?: "",
            o.getValue("apkUrl").jsonPrimitive.content,
            o.getValue("versionCode").jsonPrimitive.int,
            o["notes"]?.jsonPrimitive?.content ?: "",
        )
        if (info.versionCode <= installedVersion()) return@withContext null
        if (info.versionCode != Store.data.value.skippedUpdate) {
            Store.update { it.copy(pendingUpdate = info) }
        }
        info
    }

    private fun installedVersion(): Long {
        val pm = appContext.packageManager
        val pkg: PackageInfo = pm.getPackageInfo(appContext.packageName, 0)
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 28) pkg.longVersionCode else pkg.versionCode.toLong()
    }

    /** Whether the app may install packages (per-app permission from Android 8 on). */
    fun canInstall(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= 26) context.packageManager.canRequestPackageInstalls()
        else @Suppress("DEPRECATION") Settings.Secure.getInt(
            context.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1

    /**
     * Downloads [info]'s APK with progress in [state], then starts the installation. On failure
     * [state] holds Failed with the message.
     */
    suspend fun downloadAndInstall(context: Context, info: UpdateInfo) {
        try {
            val apk = download(context, info)
            withContext(Dispatchers.IO) { install(context, apk) }
            _state.value = UpdateState.Idle.INSTANCE
        } catch (t: Throwable) {
            Log.w("Updater", "Update fehlgeschlagen", t)
            _state.value = UpdateState.Failed(t.message ?: t.javaClass.simpleName)
        }
    }

    private suspend fun download(context: Context, info: UpdateInfo): File = withContext(Dispatchers.IO) {
        _state.value = UpdateState.Downloading(0)
        val file = File(context.cacheDir, "update.apk")
        val req = Request.Builder().url(info.apkUrl).build()
        Net.client.newCall(req).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val total = response.body.contentLength()
            response.body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (total > 0) _state.value = UpdateState.Downloading((done * 100 / total).toInt())
                    }
                }
            }
        }
        file
    }

    /** Writes [apk] into an installer session and commits it; the system asks for confirmation. */
    private fun install(context: Context, apk: File) {
        val app = context.applicationContext
        registerReceiver(app)
        val installer = app.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            apk.inputStream().use { input ->
                session.openWrite("update.apk", 0, apk.length()).use { output ->
                    input.copyTo(output)
                    session.fsync(output)
                }
            }
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
            val intent = Intent(ACTION_STATUS).setPackage(app.packageName)
            session.commit(PendingIntent.getBroadcast(app, sessionId, intent, flags).intentSender)
        }
    }

    @Synchronized
    private fun registerReceiver(app: Context) {
        if (receiverRegistered) return
        ContextCompat.registerReceiver(app, StatusReceiver, IntentFilter(ACTION_STATUS), ContextCompat.RECEIVER_NOT_EXPORTED)
        receiverRegistered = true
    }

    /** Shows the system's confirmation screen, or reports a failed installation. */
    private object StatusReceiver : BroadcastReceiver() {
        @SuppressLint("UnsafeIntentLaunch")
        override fun onReceive(context: Context, intent: Intent) {
            when (val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    @Suppress("DEPRECATION")
                    val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                    context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                PackageInstaller.STATUS_SUCCESS -> Unit
                else -> _state.value = UpdateState.Failed(
                    intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: "Installation fehlgeschlagen ($status)")
            }
        }
    }
}
