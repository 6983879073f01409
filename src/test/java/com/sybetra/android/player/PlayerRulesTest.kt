package com.sybetra.android.player

import com.sybetra.android.data.model.Content
import com.sybetra.android.data.model.Feed
import com.sybetra.android.player.PlayerFixture.t0
import com.sybetra.android.player.PlayerFixture.advance
import com.sybetra.android.player.PlayerFixture.app
import com.sybetra.android.player.PlayerFixture.index
import com.sybetra.android.player.PlayerFixture.standardContent
import com.sybetra.android.player.PlayerFixture.store
import com.sybetra.android.player.PlayerFixture.waitFor
import com.sybetra.android.ui.player.MainTile
import com.sybetra.android.ui.player.MainVideoTile
import com.sybetra.android.ui.player.PlayerViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest {

    /**
     * Every wait is preceded by a fresh refresh, so each step sees the index written just before
     * it.
     */
    private fun PlayerViewModel.refreshUntil(what: String, done: () -> Boolean) {
        refresh()
        waitFor(what, done)
    }

    @Test
    fun overrideActivityThenOverridingContentThenShutdownThenTranslationThenSchedule() {
        standardContent(mode = "LANDSCAPE")
        assertTrue(runBlocking { Content(app).refresh(false) })
        val notice = "http://127.0.0.1:1/o/notice.png"
        val stream = "http://127.0.0.1:1/live/stream.m3u8"
        val translation = ""","translation":{"id":7,"url":"$stream"}"""
        // The only foreground period ended an hour ago (t0 - 2 h to t0 - 1 h), so every later step
        // runs outside all periods.
        val pastPeriod = ""","foreground":{"force":false,"periods":[{"start":${t0 - 7200_000},"stop":${t0 - 3600_000}}]}"""
        val vm = PlayerViewModel(app)
        // Only an auto-launched player is closed for being outside the foreground periods.
        vm.autoLaunched = true

        // The override activity outranks the overriding content, the translation and the schedule,
        // so no main tile or settings are set while it is present.
        index(""","overrideActivity":{"intent":"android.settings.SETTINGS","steps":[]},"overridingContent":"$notice"$translation$pastPeriod""")
        vm.refreshUntil("override activity") { vm.extraActivity.value != null }
        assertEquals("android.settings.SETTINGS", vm.extraActivity.value!!.intent)
        assertNull(vm.mainTile.value)
        assertNull(vm.settings.value)

        index(""","overridingContent":"$notice"$translation$pastPeriod""")
        // With the activity gone, the overriding content is shown as a fullscreen tile with id -1.
        vm.refreshUntil("overriding content") { vm.mainTile.value != null }
        assertEquals(MainTile(-1, notice), vm.mainTile.value)
        assertEquals(true, vm.fullscreen.value)
        assertNull(vm.finish.value)

        // outside every foreground period an auto-launched player closes
        index("$translation$pastPeriod")
        vm.refreshUntil("shutdown") { vm.finish.value == true }
        // Finishing leaves the last tile in place.
        assertEquals(MainTile(-1, notice), vm.mainTile.value)

        // Once the player is no longer auto-launched, the past period no longer closes it, and the
        // translation (id 7) takes the main tile as a video tile.
        vm.autoLaunched = false
        vm.refreshUntil("translation") { vm.mainTile.value?.id == 7L }
        assertEquals(MainVideoTile(7, stream, false, 0f), vm.mainTile.value)

        // Without the translation, the schedule's item 1 is shown from the local resource folder.
        index(pastPeriod)
        vm.refreshUntil("schedule") { vm.mainTile.value?.id == 1L }
        assertEquals(MainTile(1, Content.resolveResourceDir(app).resolve("a.png").absolutePath), vm.mainTile.value)
        assertEquals(true, vm.fullscreen.value)
    }

    @Test
    fun expiryNoticePrefersTheCertificateDate() {
        standardContent()
        val vm = PlayerViewModel(app)
        // The certificate date is preferred when both dates are given.
        index(""","certificateExpireDate":"2026-03-05","trialExpireDate":"2026-02-14"""")
        vm.refreshUntil("certificate notice") { vm.expireString.value != null }
        assertEquals("License expires on March 5", vm.expireString.value)

        // An index without either date clears the notice.
        index()
        vm.refreshUntil("no notice") { vm.expireString.value == null }
    }

    @Test
    fun feedChangesAtPeriodBoundary() {
        standardContent()
        val vm = PlayerViewModel(app)
        vm.refreshUntil("first load") { vm.feed.value != null }
        // the period changes 3 s from now
        val change = System.currentTimeMillis() + 3_000
        // Item 2 is shown until the boundary and item 1 after it.
        store("feed.json", """{"feeds":[{"id":1,"text":"Welcome back"},{"id":2,"text":"Old news"}],"periods":[""" +
            """{"items":[2],"start":null,"stop":$change},{"items":[1],"start":$change,"stop":null}]}""")
        val old = listOf(Feed(2, "Old news"))
        vm.refreshUntil("current feed") { vm.feed.value == old }
        val shown = mutableListOf<List<Feed>>()
        // The observer is attached only after the old feed is in, so its first value is the old
        // feed.
        vm.feed.observeForever { shown += it }

        // the feed job's wait ends once the main looper's clock is moved past the change
        Thread.sleep(maxOf(0, change + 100 - System.currentTimeMillis()))
        // The sleep moves the wall clock 100 ms past the boundary, and this call moves the looper
        // clock, so both clocks are past the change.
        advance(5_000)
        waitFor("next feed") { shown.last() != old }
        // Exactly two values are expected: the new feed is posted once, with no repeat of the old
        // one.
        assertEquals(listOf(old, listOf(Feed(1, "Welcome back"))), shown)
    }
}
