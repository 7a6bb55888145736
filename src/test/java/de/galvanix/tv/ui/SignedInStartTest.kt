package de.galvanix.tv.ui

import coil3.SingletonImageLoader
import de.galvanix.tv.Standin
import de.galvanix.tv.StartRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Jobs 1 and 3: a signed-in start as the start command's host makes it (the process start, then
 * App.onCreate, then MainActivity) shows the account's Home with its images decoded. Without the
 * host's process start, the first decode on a worker thread aborts the process in about every
 * second run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
@LazyApplication(LazyApplication.LazyLoad.ON)
class SignedInStartTest {
    @Test
    fun signedInHomeShowsItsImages() {
        StartRun.processStart()
        val app = RuntimeEnvironment.getApplication()
        AppUi.online()
        Standin.useProxy()
        Standin.deviceProxy("127.0.0.1", Standin.server.port()) // Coil's images go through the device's proxy
        AppUi.signIn()
        val r = Remote()
        try {
            assertTrue(r.until { "Recommended" in r.texts() })
            assertTrue(AppUi.waitFor { (SingletonImageLoader.get(app).memoryCache?.size ?: 0) > 0 })
        } finally {
            r.close()
            Standin.deviceProxy("127.0.0.1", null)
        }
    }
}
