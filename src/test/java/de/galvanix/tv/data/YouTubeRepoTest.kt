package de.galvanix.tv.data

import de.galvanix.tv.Standin
import de.galvanix.tv.net.Net
import de.galvanix.tv.config.RemoteConfig
import de.galvanix.tv.player.PlayerManager
import de.galvanix.tv.player.StreamSelector
import de.galvanix.tv.ui.screens.submitSearch
import de.galvanix.tv.ui.screens.detailsCommentsFetch
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException

/**
 * YouTubeRepo's jobs through the extractor replacement, as App.onCreate set it up (NewPipe.init
 * with NPDownloader), answered by the stand-in through the app's proxy setting.
 */
@RunWith(RobolectricTestRunner::class)
class YouTubeRepoTest {
    /** The remote config lives on in the test JVM: put the default back for the tests after this one. */
    @org.junit.After
    fun restoreConfig() { RemoteConfig._value.value = de.galvanix.tv.config.RemoteConfigData() }

    @Before
    fun proxy() {
        Standin.useProxy()
        YouTubeRepo.infoCache.clear()
    }

    private fun videoIds(items: List<Item>) = items.filterIsInstance<Item.Video>().map { it.video.id }

    /** How many requests the stand-in answered for an InnerTube endpoint ("player", "suggest"...). */
    private fun calls(endpoint: String) =
        Regex("\"url\":\"https://www\\.youtube\\.com/youtubei/v1/$endpoint\"").findAll(Standin.control("log")).count()

    @Test
    fun searchWithContinuationPage() = runBlocking {
        val first = YouTubeRepo.search("ein")
        // Channels come first, then videos with the word in the title, most viewed first.
        assertEquals(Item.Channel::class, first.items.first()::class)
        assertEquals("Klangraum", (first.items.first() as Item.Channel).channel.name)
        assertEquals(listOf("linuxtipps1", "raspiserver", "brotbacken1", "pastafresca", "alpenpass01"), videoIds(first.items))
        assertNull(first.suggestion)
        val next = YouTubeRepo.searchMore("ein", first.nextPage!!)
        assertEquals(listOf("tastaturbau", "synthwelle1", "curryabend1", "nachtmusik1", "klettersteg"), videoIds(next.items))
        assertNull(next.nextPage)
        // A misspelt query that finds nothing carries the stand-in's correction.
        val typo = YouTubeRepo.search("sauerteig brod")
        assertTrue(typo.items.isEmpty())
        assertEquals("sauerteig brot", typo.suggestion)
    }

    @Test
    fun streamInfoIsExtractedAndCached() = runBlocking {
        val info = YouTubeRepo.streamInfo(false, "raspiserver")
        assertEquals("Raspberry Pi als Heimserver", info.name)
        assertEquals("Bitwerk", info.uploaderName)
        assertEquals(112L, info.duration)
        assertEquals(listOf("Was wir brauchen", "System aufsetzen", "Freigaben", "Backups"), info.streamSegments.map { it.title })
        // Related videos: the rest of the channel first.
        assertEquals(listOf("linuxtipps1", "tastaturbau"), videoIds(info.relatedItems.mapNotNull { YouTubeRepo.toItem(it) }).take(2))
        val streams = StreamSelector.fromNewPipe(info)
        assertTrue(streams.videos.isNotEmpty())
        assertTrue(streams.audios.isNotEmpty())
        // A second call within three hours comes from the cache, a forced one from the network.
        assertSame(info, YouTubeRepo.streamInfo(false, "raspiserver"))
        assertEquals(1, calls("player"))
        YouTubeRepo.streamInfo(true, "raspiserver")
        assertEquals(2, calls("player"))
    }

    @Test
    fun channelWithTabPages() = runBlocking {
        val page = YouTubeRepo.channel("https://www.youtube.com/@kuechenlabor")
        assertEquals("Küchenlabor", page.channel.name)
        assertEquals(284_000L, page.channel.subscriberCount)
        assertTrue(page.description.startsWith("Kochen ohne Schnickschnack"))
        @Suppress("UNCHECKED_CAST") val tabs = page.tabs as List<ChannelTab>
        assertEquals(listOf("Videos", "Shorts", "Playlists"), tabs.map { it.label })
        val videos = YouTubeRepo.channelTab(tabs[0].handler)
        // Newest first, two per page.
        assertEquals(listOf("brotbacken1", "pastafresca"), videoIds(videos.items))
        val more = YouTubeRepo.channelMore(tabs[0].handler, videos.nextPage!!)
        assertEquals(listOf("curryabend1"), videoIds(more.items))
        assertNull(more.nextPage)
        val shorts = YouTubeRepo.channelTab(tabs[1].handler)
        assertTrue(shorts.items.all { (it as Item.Video).video.isShort })
        val lists = YouTubeRepo.channelTab(tabs[2].handler)
        assertEquals(listOf("PLkuechenlaborGrundrezepte"), lists.items.map { (it as Item.Playlist).playlist.id })
    }

    @Test
    fun playlistWithPaging() = runBlocking {
        val (name, first) = YouTubeRepo.playlist("PLbitwerkWerkstatt")
        assertEquals("Werkstatt", name)
        assertEquals(listOf("raspiserver", "linuxtipps1", "tastaturbau", "shortloeten"), videoIds(first.items))
        assertTrue((first.items[3] as Item.Video).video.isShort)
        val more = YouTubeRepo.playlistMore("PLbitwerkWerkstatt", first.nextPage!!)
        assertEquals(listOf("brotbacken1"), videoIds(more.items))
        assertNull(more.nextPage)
    }

    @Test
    fun commentsWithPaging() = runBlocking {
        val video = VideoRef("gitarrekurs", "Gitarre lernen: die ersten drei Akkorde")
        val pages = mutableListOf(detailsCommentsFetch(video, null))
        while (pages.last().second != null) pages += detailsCommentsFetch(video, pages.last().second)
        // Twelve comments, five per page.
        assertEquals(listOf(5, 5, 2), pages.map { it.first.size })
        val all = pages.flatMap { it.first }
        assertTrue(all.toString(), all.all { it.author.startsWith("@") && it.text.isNotBlank() && it.date.isNotBlank() && it.likes > 0 })
        assertEquals(12, all.map { it.author + it.text }.distinct().size)
    }

    @Test
    fun suggestions() = runBlocking {
        assertEquals(listOf("gitarre lernen: die ersten drei akkorde", "gitarre"), YouTubeRepo.suggestions("gitarre"))
    }

    @Test
    fun unavailableVideoSurfacesAsNotAvailable() {
        try {
            runBlocking { YouTubeRepo.streamInfo(false, "nichtdawar1") }
            fail("no exception")
        } catch (e: ContentNotAvailableException) {
            assertTrue(e.message!!.contains("unavailable"))
        }
        assertNull(YouTubeRepo.cachedInfo("nichtdawar1"))
        // The device is online (Robolectric's network has no capabilities until given some), and
        // the player tries only the extractor here and shows the reason in German.
        de.galvanix.tv.ui.AppUi.online()
        assertTrue(Net.online.value)
        Standin.control("remote-config", "POST", "{\"sources\":[\"newpipe\"]}")
        runBlocking { RemoteConfig.refresh() }
        assertEquals(listOf("newpipe"), RemoteConfig.current.sources)
        for ((id, expected) in listOf("nichtdawar1" to "Dieses Video ist nicht verfügbar.",
                "klettersteg" to "Dieses Video ist altersbeschränkt.")) {
            PlayerManager.play(VideoRef(id, ""))
            assertTrue(Standin.waitFor(20_000) { PlayerManager.now.value?.error != null })
            assertEquals(expected, PlayerManager.now.value!!.error)
            assertFalse(PlayerManager.now.value!!.loading)
        }
    }

    @Test
    fun emptySearchQuery() = runBlocking {
        // The search field ignores blank input: no query, no history entry.
        val query = mutableStateOf("")
        val history = Store.data.value.searchHistory
        submitSearch(query, null, "   ")
        assertEquals("", query.value)
        assertEquals(history, Store.data.value.searchHistory)
        // The repository asked with an empty query gets an empty first page, no next page and no suggestion.
        val empty = YouTubeRepo.search("")
        assertTrue(empty.items.isEmpty())
        assertNull(empty.nextPage)
        assertNull(empty.suggestion)
        // Blank suggestion input needs no request.
        assertEquals(emptyList<String>(), YouTubeRepo.suggestions(" "))
        assertEquals(0, calls("suggest"))
    }
}
