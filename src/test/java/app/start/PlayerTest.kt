package app.start

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.AudioManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import app.epg.ui.ProgramAdapter
import app.ui.common.getEpgDate
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.material.tabs.TabLayout
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ui.ExoPlayerView
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.main.details.DetailsFragment.CastRouteDialogFactory
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import com.streamnxt.plus.R
import java.io.File
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale

/** The player, as a signed-in viewer reaches it from a title's details. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class PlayerTest {
    @After
    fun reset() = Launch.reset()

    /** The activity the app asked Android to start, started as Android would. */
    private fun opened(): ActivityController<Activity> {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** The first title of the home rail [rail], played from its details by the signed-in viewer. */
    private fun playFromRail(rail: String): ActivityController<Activity> {
        val home = Launch.startSignedIn()
        Launch.tapRailItem(home, rail, 0)
        Launch.tap(home, R.id.buttonPlay)
        return opened()
    }

    /** The player has its media ready, or has played it to the end. */
    private fun playing(exo: ExoPlayer<*>) = exo.player()?.playbackState.let { it == Player.STATE_READY || it == Player.STATE_ENDED }

    @Test
    fun aMovieFromItsDetailsPlaysTheServedStream() {
        val home = Launch.startSignedIn()
        val running = Launch.server.runningStreams()
        Launch.tapRailItem(home, "Movies", 0)
        Launch.tap(home, R.id.buttonPlay)
        val opened = opened()
        val player = opened.get() as PlayerActivity
        // the served clip is a second long: it is ready, then played to its end
        val exo = player.getExoPlayer()
        assertTrue(Launch.until { playing(exo) })
        assertNull(exo.player()?.playerError)
        assertTrue(exo.provider().media?.link.toString().endsWith("/media/m1/stream.mp4"))
        assertEquals("The Long Road", player.findViewById<TextView>(R.id.titleTxtToolbar).text.toString())
        // and the server counts the stream it started
        assertTrue(Launch.until { Launch.server.runningStreams() == running + 1 })
        // then the related title (the other drama film) plays on after it
        assertTrue(Launch.until { exo.provider().media?.t?.title == "Dry Creek" && exo.player()?.playbackState == Player.STATE_ENDED })
        assertTrue(player.getString(R.string.error_occurred) !in Launch.texts(player))
        // back closes the player, and its stream is stopped on the server
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        opened.pause().stop().destroy()
        assertTrue(Launch.until { Launch.server.runningStreams() == running })
    }

    @Test
    fun aWidevineTitlesLicenceIsAskedOfTheLicenceServerWhenItPlays() {
        Launch.addVideoDecoder()
        val home = Launch.startSignedIn()
        val asked = Launch.server.licenceRequests().size
        val running = Launch.server.runningStreams()
        // a title streamed as a Widevine DASH manifest, found by search
        Launch.search(home, "Glass Reef").getChildAt(0).performClick()
        Launch.until(3) { false }
        Launch.tap(home, R.id.buttonPlay)
        val opened = opened()
        // the key request reaches the licence server, whose refusal the player reports
        assertTrue(Launch.until { Launch.server.licenceRequests().size > asked })
        val exo = (opened.get() as PlayerActivity).getExoPlayer()
        assertTrue(Launch.until { exo.player()?.playerError?.cause is DrmSession.DrmSessionException })
        // closed, the player stops its stream on the server: the demo viewer's later tests have their screens
        opened.pause().stop().destroy()
        assertTrue(Launch.until { Launch.server.runningStreams() == running })
    }

    @Test
    fun aSeriesPlaysItsSeasonsFirstEpisodeAndTheNextOnAfterIt() {
        val home = Launch.startSignedIn()
        Launch.tapRailItem(home, "Series", 0)
        // the season picker shows the last season first: the first one picked
        Launch.views(home).filterIsInstance<Spinner>().first { it.id == R.id.spinnerEpisode && it.adapter != null }.setSelection(0)
        Launch.until(3) { false }
        Launch.tap(home, R.id.buttonPlay)
        val opened = opened()
        val exo = (opened.get() as PlayerActivity).getExoPlayer()
        assertEquals("First Night", exo.provider().media?.t?.title)
        // the next episode plays on after it
        assertTrue(Launch.until { exo.provider().media?.t?.title == "The Storm" && playing(exo) })
        opened.pause().stop().destroy()
    }

    @Test
    fun aChannelFromItsDetailsPlaysLive() {
        val opened = playFromRail("Live TV")
        val exo = (opened.get() as PlayerActivity).getExoPlayer()
        assertTrue(Launch.until { playing(exo) })
        assertEquals("News 24", exo.provider().media?.t?.title)
        assertTrue(exo.provider().media?.link.toString().endsWith("/media/live1/stream.mp4"))
        // its subtitle: the programme on air now
        val subtitle = opened.get().findViewById<TextView>(R.id.SubtitleTxtToolbar)
        assertTrue(Launch.until { subtitle.text.toString() in listOf("Morning Briefing", "World Report", "Business Hour", "News at the Hour") })
        // and its progress bar, looked up in the player view as the player does, between its start and end times
        val playerView = opened.get().findViewById<ExoPlayerView>(R.id.exoPlayerView)
        val (start, bar, end) = listOf(R.id.exo_live_startposition, R.id.live_progressBar, R.id.exo_live_endposition).map { playerView.findViewById<View>(it) }
        assertTrue(Launch.until { bar.isShown && start.isShown && end.isShown && bar.width > 0 })
        val left = listOf(start, bar, end).map { IntArray(2).also(it::getLocationOnScreen)[0] }
        assertTrue(left.toString(), left[0] + start.width <= left[1] && left[1] + bar.width <= left[2])
        opened.pause().stop().destroy()
    }

    @Test
    fun aChannelsEpgButtonListsItsProgrammesOfTheDay() {
        val opened = playFromRail("Live TV")
        val player = opened.get() as PlayerActivity
        assertTrue(Launch.until { playing(player.getExoPlayer()) })
        Launch.until(2) { false }
        // News 24's day, as the guide serves it, in the dialog's programme list, and tomorrow's
        assertGuideLists(player, listOf("Morning Briefing", "World Report", "Business Hour", "News at the Hour"))
        opened.pause().stop().destroy()
    }

    /** The EPG button lists the channel's programmes of today, [titles] first; tomorrow, picked in the dialog's date strip, lists that day's. */
    private fun assertGuideLists(player: PlayerActivity, titles: List<String>) {
        player.findViewById<ExoPlayerView>(R.id.exoPlayerView).getMenu()!!.performIdentifierAction(R.id.action_epg_channel, 0)
        Launch.until(2) { false }
        val list = Launch.views(player).filterIsInstance<RecyclerView>().single { it.adapter is ProgramAdapter }
        assertEquals(titles, (list.adapter as ProgramAdapter).programList.map { it.title }.take(titles.size))
        // each row shows its programme's title
        assertTrue(titles.first() in Launch.texts(player))
        val tomorrow = getEpgDate(1).dateOfWeek
        (Launch.views(player).first { it is TextView && it.text.toString() == tomorrow }.parent as View).performClick()
        Launch.until(2) { false }
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(SimpleDateFormat("MMM dd yyyy", Locale.US).parse(tomorrow)!!)
        val picked = (list.adapter as ProgramAdapter).programList
        assertEquals(titles.first(), picked.first().title)
        assertTrue(picked.map { it.start }.toString(), picked.all { it.start!!.startsWith(day) && it.title in titles })
    }

    @Test
    fun theSettingsButtonListsTheStreamsTracks() {
        val opened = playFromRail("Movies")
        val player = opened.get() as PlayerActivity
        // the controller, shown as the clip starts, holds Settings on the screen
        assertTrue(Launch.until { Launch.views(player).any { it.id == R.id.mob_settings } })
        assertTrue(Launch.withinTheScreen(Launch.views(player).single { it.id == R.id.mob_settings }))
        // and its controls apart from one another and from the toolbar, a finger on one reaches that one
        val controls = listOf(R.id.mob_toolbar, R.id.exo_rew, R.id.exo_play, R.id.exo_pause, R.id.exo_ffwd, R.id.exo_progress, R.id.exo_mute_un_mute, R.id.buttonZoom, R.id.mob_settings)
            .mapNotNull { id -> Launch.views(player).firstOrNull { it.id == id && it.width > 0 } }
            .map { v -> IntArray(2).also(v::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertTrue(controls.toString(), controls.none { a -> controls.any { b -> a !== b && Rect.intersects(a, b) } })
        assertTrue(Launch.until { playing(player.getExoPlayer()) })
        player.findViewById<View>(R.id.mob_settings).performClick()
        Launch.until(2) { false }
        // the served clip's one video track, and the player's own choice
        val shown = Launch.texts(player)
        assertTrue(shown.toString(), "Auto" in shown && "360 × 640" in shown)
        opened.pause().stop().destroy()
    }

    @Test
    fun theToolbarsSpeedActionSetsThePlaybackSpeed() {
        val opened = playFromRail("Movies")
        val player = opened.get() as PlayerActivity
        val speed = player.findViewById<ExoPlayerView>(R.id.exoPlayerView).getMenu()!!.findItem(R.id.mob_action_play_speed).actionView!!
        // shown with the controller as the clip starts, a finger on it opens the speed list
        assertTrue(Launch.until { speed.isShown && speed.width > 0 && playing(player.getExoPlayer()) })
        val at = IntArray(2).also(speed::getLocationInWindow)
        Launch.touch(player, at[0] + speed.width / 2f, at[1] + speed.height / 2f)
        val list = Launch.views(player).filterIsInstance<ListView>().single()
        // 1.5x picked: the player plays at 1.5 and the action reads it
        val index = (0 until list.count).single { list.getItemAtPosition(it) == "1.5x" }
        list.performItemClick(list.getChildAt(index), index, index.toLong())
        assertEquals(1.5f, player.getExoPlayer().player()!!.playbackParameters.speed)
        assertEquals("1.5x", speed.findViewById<TextView>(R.id.text_speed).text.toString())
        opened.pause().stop().destroy()
    }

    /** The picture-in-picture play (1) or pause (2) action the player has offered, as the system fires it. */
    private fun pipAction(code: Int): PendingIntent? = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), code,
        Intent("media_control"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)

    @Test
    fun homeWhilePlayingGoesToPictureInPictureWhoseActionsReachThePlayer() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val opened = playFromRail("Movies")
        val player = opened.get() as PlayerActivity
        val exo = player.getExoPlayer()
        // the served clips are a second long: the related title has played to its end
        assertTrue(Launch.until { exo.provider().media?.t?.title == "Dry Creek" && exo.player()?.playbackState == Player.STATE_ENDED })
        opened.userLeaving()
        assertTrue(player.isInPictureInPictureMode)
        // the window offers play; played, it offers pause
        pipAction(1)!!.send()
        Launch.until(2) { false }
        assertEquals(true, exo.player()?.playWhenReady)
        pipAction(2)!!.send()
        Launch.until(2) { false }
        assertEquals(false, exo.player()?.playWhenReady)
        // the window closed, as the system tells the activity before it stops it
        player.onPictureInPictureModeChanged(false, player.resources.configuration)
        opened.pause().stop().destroy()
    }

    @Test
    fun theLockButtonHidesTheControlsUntilUnlocked() {
        val opened = playFromRail("Movies")
        val player = opened.get() as PlayerActivity
        Launch.until(3) { false }
        val lock = player.findViewById<TextView>(R.id.mob_lock)
        val controls = player.findViewById<View>(R.id.layout)
        lock.performClick()
        assertEquals(View.INVISIBLE, controls.visibility)
        assertEquals(player.getString(R.string.unlock), lock.text.toString())
        lock.performClick()
        assertEquals(View.VISIBLE, controls.visibility)
        assertEquals(player.getString(R.string.lock), lock.text.toString())
        opened.pause().stop().destroy()
    }

    @Test
    fun aSubscribersOnlyTitleNextInLineIsBlockedInThePlayer() {
        val home = Launch.startSignedIn()
        val running = Launch.server.runningStreams()
        // Paper Planets is free; the family film related to it is for subscribers only
        Launch.tapRailItem(home, "Movies", 2)
        Launch.tap(home, R.id.buttonPlay)
        val opened = opened()
        val player = opened.get() as PlayerActivity
        val exo = player.getExoPlayer()
        assertTrue(Launch.until { playing(exo) && exo.provider().media?.t?.title == "Paper Planets" })
        // at its end the next title is refused: the player lets go of its stream and offers a subscription
        assertTrue(Launch.until { player.getString(R.string.subscribe_now) in Launch.texts(player) })
        assertNull(exo.player())
        assertTrue(Launch.until { Launch.server.runningStreams() == running })
        opened.pause().stop().destroy()
    }

    @Test
    fun aSongPlaysInTheMusicPlayerWithItsNotification() {
        // a 40-second clip for every stream, so that the first song still plays while it is checked
        withSlowClip(40) {
            val (opened, running) = playSong(Launch.startSignedIn())
            val app = RuntimeEnvironment.getApplication()
            val service = running.get()
            val player = opened.get() as MusicPlayerActivity
            assertTrue(Launch.until { service.exoPlayer.player()?.playbackState == Player.STATE_READY })
            assertEquals("Harbour Blues", service.exoPlayer.provider().immutableList().first().title)
            assertTrue(service.exoPlayer.provider().media?.link.toString().endsWith("/media/mu1/stream.mp4"))
            assertTrue(player.musicService === service && player.currentContent?.title == "Harbour Blues")
            // the service plays in the foreground, under its media notification
            val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
            assertEquals("Harbour Blues", shown.extras.getString("android.title"))
            assertEquals("Harbour Blues", shadowOf(service).lastForegroundNotification?.extras?.getString("android.title"))
            opened.pause().stop().destroy()
            running.destroy()
        }
    }

    @Test
    fun withCastOnTheCastButtonIsSetUpAndTheTitleStillPlaysWithoutACastContext() {
        Launch.server.feature("chromeCastEnabled", true)
        val home = Launch.startSignedIn()
        Launch.tapRailItem(home, "Movies", 0)
        assertTrue(home.findViewById<MediaRouteButton>(R.id.mediaRouteButton).dialogFactory is CastRouteDialogFactory)
        Launch.tap(home, R.id.buttonPlay)
        val opened = opened()
        val player = opened.get() as PlayerActivity
        assertTrue(Launch.until { playing(player.getExoPlayer()) })
        opened.pause().stop().destroy()
    }

    /** A finger's vertical swipe through the middle of the shown view, up the screen or down it. */
    private fun swipe(player: Activity, id: Int, up: Boolean) {
        val at = Rect().also { player.findViewById<View>(id).getGlobalVisibleRect(it) }
        val (from, to) = if (up) at.bottom - 10 to at.top + 10 else at.top + 10 to at.bottom - 10
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = player.dispatchTouchEvent(
            MotionEvent.obtain(start, start + 10L * step, action, at.exactCenterX(), from + (to - from) * step / 10f, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10)
    }

    @Test
    fun swipesOnTheVideosSidesDimTheScreenAndRaiseTheVolume() {
        val opened = playFromRail("Movies")
        val player = opened.get() as PlayerActivity
        Launch.until(3) { false }
        val audio = player.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        // down the left side dims the screen from the system's brightness, and its bar shows how far
        swipe(player, R.id.vertical_progress, up = false)
        val brightness = player.window.attributes.screenBrightness
        assertTrue(brightness.toString(), brightness > 0f && brightness < 1f)
        assertEquals((brightness * 100).toInt(), player.findViewById<ProgressBar>(R.id.vertical_progress).progress)
        // up the right side raises the music volume, as far as its bar shows
        swipe(player, R.id.seek_bar_volume, up = true)
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume)
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), player.findViewById<SeekBar>(R.id.seek_bar_volume).progress)
        opened.pause().stop().destroy()
    }

    @Test
    fun aChannelsListSwitchesCategoryAndPlaysThePickedChannel() {
        val home = Launch.startSignedIn()
        Launch.tapRailItem(home, "Live TV", 0)
        Launch.tap(home, R.id.buttonPlay)
        val opened = opened()
        val player = opened.get() as PlayerActivity
        val exo = player.getExoPlayer()
        assertTrue(Launch.until { playing(exo) })
        val running = Launch.server.runningStreams()
        val kidsStreams = Launch.server.runningStreamIds().count { it == "live3" }
        player.findViewById<ExoPlayerView>(R.id.exoPlayerView).getMenu()!!.performIdentifierAction(R.id.mob_action_play_list, 0)
        Launch.until(2) { false }
        // the Kids tab lists its one channel; picked, it plays in the player
        Launch.views(player).filterIsInstance<TextView>().first { it.text.toString() == "Kids" }.also { assertTrue(Launch.withinTheScreen(it)) }.performClick()
        Launch.until(2) { false }
        assertEquals(1, player.findViewById<RecyclerView>(R.id.channelCategoryGridViewItems).adapter!!.itemCount)
        Launch.views(player).filterIsInstance<TextView>().first { it.text.toString() == "Kids Fun" }.also { assertTrue(Launch.withinTheScreen(it)) }.performClick()
        assertTrue(Launch.until { playing(exo) && exo.provider().media?.link.toString().endsWith("/media/live3/stream.mp4") })
        // the server stopped the first channel's stream and started the picked one's
        assertTrue(Launch.until { Launch.server.runningStreamIds().count { it == "live3" } == kidsStreams + 1 && Launch.server.runningStreams() == running })
        // the guide follows it: Kids Fun's programmes, today's and a picked day's
        Launch.until(2) { false }
        assertGuideLists(player, listOf("Paper Friends", "Counting Stars", "Story Time"))
        opened.pause().stop().destroy()
    }

    /** The Music rail's first song, played as Android would: the music player binds the one service, then starts it. */
    private fun playSong(home: Activity): Pair<ActivityController<Activity>, ServiceController<MusicPlayerService>> {
        Launch.tapRailItem(home, "Music", 0)
        Launch.tap(home, R.id.buttonPlay)
        val app = RuntimeEnvironment.getApplication()
        val running = Robolectric.buildService(MusicPlayerService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlayerService::class.java), running.get().onBind(Intent(app, MusicPlayerService::class.java)))
        val opened = opened()
        val start = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == MusicPlayerService::class.java.name && it.getParcelableExtra<Content>("content") != null }
        running.get().onStartCommand(start, 0, 1)
        return opened to running
    }

    @Test
    fun theMusicPlayerListsTheSongsQueueAndPlaysItsNextSong() {
        // 5-second songs: the first song's availability answer comes while it plays, as on a phone, not after the next one started
        withSlowClip(5) {
            val (opened, running) = playSong(Launch.startSignedIn())
            val player = opened.get() as MusicPlayerActivity
            val service = running.get()
            // the song leads its queue, the other song of its genre after it
            assertTrue(Launch.until { Launch.views(player).filter { it.id == R.id.textTrackTitle }.map { (it as TextView).text.toString() } == listOf("Harbour Blues", "Low Tide") })
            // at its end the queue's next song plays
            assertTrue(Launch.until { service.exoPlayer.provider().media?.t?.title == "Low Tide" && service.exoPlayer.player()?.playbackState in listOf(Player.STATE_READY, Player.STATE_ENDED) })
            assertTrue(service.exoPlayer.provider().media?.link.toString().endsWith("/media/mu2/stream.mp4"))
            assertTrue(Launch.until { player.currentContent?.title == "Low Tide" })
            opened.pause().stop().destroy()
            running.destroy()
        }
    }

    @Test
    fun theMiniPlayerOnHomeShowsThePlayingSongAndPausesIt() {
        // 5-second songs, so that the song played again from the mini player is still playing while it is checked
        withSlowClip(5) {
            // home, as Android stops it under the music player and starts it again after
            val home = Robolectric.buildActivity(MainActivity::class.java, Launch.startSignedIn().intent).setup()
            assertTrue(Launch.until { "Music" in Launch.texts(home.get()) })
            val (opened, running) = playSong(home.get())
            home.pause().stop()
            val exo = running.get().exoPlayer
            assertTrue(Launch.until(40) { exo.provider().media?.t?.title == "Low Tide" && exo.player()?.playbackState == Player.STATE_ENDED })
            // back home, the service running as Android lists it
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(ActivityManager::class.java))
                .setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, MusicPlayerService::class.java) }))
            opened.get().onBackPressed()
            opened.pause()
            home.restart().resume()
            opened.stop().destroy()
            val title = home.get().findViewById<View>(R.id.miniPlayerControlView).findViewById<TextView>(R.id.textTitle)
            assertTrue(Launch.until(40) { title.text.toString() == "Low Tide" })
            // raised over the screen, above its bottom bar
            assertTrue(Launch.until { title.getGlobalVisibleRect(Rect()) })
            // its play starts the song again on the service's player, its pause stops it
            Launch.views(home.get()).last { it.id == R.id.exo_play }.performClick()
            assertTrue(Launch.until { exo.player()?.playbackState == Player.STATE_READY && Launch.views(home.get()).any { it.id == R.id.exo_pause } })
            Launch.views(home.get()).last { it.id == R.id.exo_pause }.performClick()
            assertEquals(false, exo.player()?.playWhenReady)
            running.destroy()
        }
    }

    /** Runs [test] with every stream serving the clip [times] as long (the stand-in's -Dstub.media). */
    private fun withSlowClip(times: Int, test: () -> Unit) {
        System.setProperty("stub.media", slowClip(times).path)
        try { test() } finally { System.clearProperty("stub.media") }
    }

    /** The served clip [times] as long: the same frames, each shown that much longer. */
    private fun slowClip(times: Int): File {
        val clip = ByteBuffer.wrap(File("src/main/res/raw/splash_video.mp4").readBytes())
        fun at(box: String, offset: Int) = String(clip.array(), Charsets.ISO_8859_1).indexOf(box) + offset
        // the movie's, the track's and the edit's durations, then the media's timescale
        listOf(at("mvhd", 20), at("tkhd", 24), at("elst", 12)).forEach { clip.putInt(it, clip.getInt(it) * times) }
        clip.putInt(at("mdhd", 16), clip.getInt(at("mdhd", 16)) / times)
        return File.createTempFile("clip", ".mp4").apply { writeBytes(clip.array()); deleteOnExit() }
    }

    @Test
    fun aMovieLeftPartWayPlaysAgainFromWhereItWasLeft() {
        // a 40-second clip for every stream, so that the viewer can leave part-way
        withSlowClip(40) {
            val home = Launch.startSignedIn()
            Launch.tapRailItem(home, "Movies", 0)
            Launch.tap(home, R.id.buttonPlay)
            var opened = opened()
            var exo = (opened.get() as PlayerActivity).getExoPlayer()
            assertTrue(Launch.until { (exo.player()?.currentPosition ?: 0) >= 25000 })
            val left = exo.player()!!.currentPosition / 1000 * 1000
            // the player left, the title played again from the details' [button], once it is ready
            fun again(button: Int) {
                (opened.get() as PlayerActivity).onKeyDown(KeyEvent.KEYCODE_BACK, null)
                opened.pause().stop().destroy()
                Launch.tap(home, button)
                opened = opened()
                exo = (opened.get() as PlayerActivity).getExoPlayer()
                assertTrue(Launch.until { exo.player()?.playbackState == Player.STATE_READY })
            }
            // played again, it starts at the whole second it was left at, not at the beginning
            again(R.id.buttonPlay)
            assertEquals("The Long Road", exo.provider().media?.t?.title)
            assertTrue("${exo.player()?.currentPosition} < $left", exo.player()!!.currentPosition >= left)
            // Start over plays it from the beginning
            again(R.id.textstartover)
            assertTrue("${exo.player()?.currentPosition} >= $left", exo.player()!!.currentPosition < left)
            // watched to its end this time, it is done with
            assertTrue(Launch.until(60) { exo.provider().media?.t?.title == "Dry Creek" })
            opened.pause().stop().destroy()
        }
    }

    @Test
    fun aTitlesTrailerTabPlaysItsTrailer() {
        val home = Launch.startSignedIn()
        Launch.tapRailItem(home, "Movies", 0)
        val tabs = Launch.views(home).filterIsInstance<TabLayout>().single()
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "Trailer" }.select()
        Launch.until(2) { false }
        var row: View = Launch.views(home).single { it is TextView && it.text.toString() == "The Long Road - Trailer" }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val opened = opened()
        val exo = (opened.get() as PlayerActivity).getExoPlayer()
        assertTrue(Launch.until { playing(exo) })
        assertEquals("The Long Road - Trailer", exo.provider().media?.t?.title)
        assertTrue(exo.provider().media?.link.toString().endsWith("/media/tr-m1/stream.mp4"))
        opened.pause().stop().destroy()
    }

    @Test
    fun aTitleNotOfferedInTheViewersCountryIsBlockedWithoutAPlayerOrStream() {
        // a viewer of this test alone, on the plan whose UK-only availability is Polar Sky's one
        Launch.startAsNewViewer("abroad@example.com")
        Launch.paidPlan("basic-month")
        val home = Launch.start()
        val running = Launch.server.runningStreams()
        Launch.search(home, "Polar Sky").getChildAt(0).performClick()
        Launch.until(3) { false }
        Launch.tap(home, R.id.buttonPlay)
        // the served availabilities leave out the UK one here (US): the title is blocked, no player opens, no stream starts
        assertEquals(home.getString(R.string.availablity_id_not_present), ShadowToast.getTextOfLatestToast())
        assertTrue(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.none { it.component?.className == PlayerActivity::class.java.name })
        assertEquals(running, Launch.server.runningStreams())
    }

    /** The series' first season's first episode, First Night, opened in the player from the series' details. */
    private fun playFirstEpisode(home: Activity): ActivityController<Activity> {
        Launch.tapRailItem(home, "Series", 0)
        Launch.views(home).filterIsInstance<Spinner>().first { it.id == R.id.spinnerEpisode && it.adapter != null }.setSelection(0)
        Launch.until(3) { false }
        Launch.tap(home, R.id.buttonPlay)
        return opened()
    }

    @Test
    fun theSkipIntroButtonShowsDuringTheIntroAndSkipsPastIt() {
        val opened = playFirstEpisode(Launch.startSignedIn())
        val player = opened.get() as PlayerActivity
        val exo = player.getExoPlayer()
        // First Night's served clip (a second) is all intro, its marker 0 s to 1 s: played again from its start
        exo.seekTo(0)
        val skip = player.findViewById<View>(R.id.btnSkipIntro)
        assertTrue(Launch.until(5) { skip.isShown && exo.player()!!.currentPosition < 1000 })
        assertTrue(Launch.withinTheScreen(skip))
        // tapped, the player seeks to the intro's end and the button goes
        skip.performClick()
        assertTrue(exo.player()!!.currentPosition >= 1000)
        assertTrue(!skip.isShown)
        // and the next episode follows
        assertTrue(Launch.until { exo.provider().media?.t?.title == "The Storm" && playing(exo) })
        opened.pause().stop().destroy()
    }

    @Test
    fun theEpisodesListPlaysThePickedEpisode() {
        val opened = playFirstEpisode(Launch.startSignedIn())
        val player = opened.get() as PlayerActivity
        val exo = player.getExoPlayer()
        assertTrue(Launch.until { exo.provider().media?.t?.title == "The Storm" && playing(exo) })
        player.findViewById<ExoPlayerView>(R.id.exoPlayerView).getMenu()!!.performIdentifierAction(R.id.mob_action_play_list, 0)
        Launch.until(2) { false }
        // the season's episodes, the playing one marked
        val rows = Launch.views(player).filter { it.id == R.id.textTitle }.map { it as TextView }
        assertEquals(listOf("First Night", "The Storm"), rows.map { it.text.toString() })
        assertTrue(player.getString(R.string.now_playing) in Launch.texts(player))
        // the first picked, it plays, and the server swaps the running stream for it
        val first = rows.first().parent.parent as View
        assertTrue(Launch.withinTheScreen(first))
        first.performClick()
        assertTrue(Launch.until { exo.provider().media?.t?.title == "First Night" && playing(exo) })
        assertTrue(Launch.until { "s1e1" in Launch.server.runningStreamIds() && "s1e2" !in Launch.server.runningStreamIds() })
        opened.pause().stop().destroy()
    }
}
