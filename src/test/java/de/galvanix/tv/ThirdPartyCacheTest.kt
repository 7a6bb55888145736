package de.galvanix.tv

import de.galvanix.tv.account.Dislikes
import de.galvanix.tv.account.Segment
import de.galvanix.tv.account.SponsorBlock
import de.galvanix.tv.account.Votes
import de.galvanix.tv.data.Store
import de.galvanix.tv.net.Net
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ThirdPartyCacheTest {
    private fun requests(part: String) = Regex(Regex.escape(part)).findAll(Standin.control("log")).count()

    @Test
    fun sponsorSegmentsAreCachedAndCapped() {
        Standin.useProxy()
        // Default categories: sponsor, selfpromo, interaction; the cache keeps the intro too.
        assertEquals(listOf(20.0 to 32.0), runBlocking { SponsorBlock.segments("brotbacken1") }.map { it.start to it.end })
        assertEquals(2, Store.data.value.sponsorCache["brotbacken1"]?.size)
        Store.update { it.copy(settings = it.settings.copy(sponsorCategories = listOf("intro", "sponsor"))) }
        // With intro now selected, both cached segments come back from the cache, which the single
        // logged request below confirms.
        assertEquals(2, runBlocking { SponsorBlock.segments("brotbacken1") }.size)
        assertEquals(1, requests("/api/skipSegments/"))

        // Past 1500 videos the 1200 added last stay.
        Store.update { it.copy(sponsorCache = (0 until 1500).associate { i -> "v$i" to emptyList<Segment>() }) }
        assertEquals(1, runBlocking { SponsorBlock.segments("raspiserver") }.size)
        val cache = Store.data.value.sponsorCache
        // 1500 filled entries plus raspiserver make 1501; keeping the last 1200 drops v0 through
        // v300, so v301 is the oldest left.
        assertEquals(1200, cache.size)
        assertTrue("raspiserver" in cache && "v301" in cache)
        assertFalse("v300" in cache)
    }

    /** Robolectric's network lacks INTERNET; the system reports it, and App's callback (step 3) takes it up. */
    private fun goOnline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(network, caps)
        // Calling each registered callback by hand is what lets the app's listener take up the new
        // capability.
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, caps) }
        assertTrue(Net.online.value)
    }

    @Test
    fun dislikesAreCachedAndCapped() {
        Standin.useProxy()
        goOnline()
        val votes = runBlocking { Dislikes.votes("raspiserver") }!!
        assertEquals(71_300L to 1_500L, votes.likes to votes.dislikes)
        // The same object comes back, so the second call was served from the cache.
        assertSame(votes, runBlocking { Dislikes.votes("raspiserver") })
        assertEquals(1, requests("/votes?videoId=raspiserver"))

        // Past 2000 videos the 1500 fetched last stay.
        Store.update { it.copy(voteCache = (0 until 2000).associate { i -> "x$i" to Votes(7, 1L, 1L, i.toLong()) }) }
        runBlocking { Dislikes.votes("linuxtipps1") }
        val cache = Store.data.value.voteCache
        // 2000 entries plus linuxtipps1 make 2001; keeping 1500 drops x0 through x500, leaving
        // x501 as the oldest.
        assertEquals(1500, cache.size)
        assertTrue("linuxtipps1" in cache && "x501" in cache)
        assertFalse("x500" in cache)
    }
}
