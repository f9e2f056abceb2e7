package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.velsalin.fireworklibrary.R

/**
 * Stand-in for the Firework library's player page (the library can't be had), hosted by
 * PlaybackActivity. The activity hands it the position to start at and the feed's parameters from its
 * intent extras; it plays the feed's videos with ExoPlayer from that position, one a page of the
 * activity's pager, looping each unless the next is to play on after it.
 */
class FireworkPlayerFragment : Fragment() {

    private var currentPos = 0
    private var appId: String? = null
    private var pageType: String? = null
    private var bundleId: String? = null
    private var feedId = 0
    private var enableShare = true
    private var autoPlayNextVideo = false
    private var player: SimpleExoPlayer? = null

    fun setCurrentPos(position: Int) {
        currentPos = position
    }

    fun setParameters(
        appId: String?,
        pageType: String?,
        bundleId: String?,
        feedId: Int,
        enableShare: Boolean,
        autoPlayNextVideo: Boolean
    ) {
        this.appId = appId
        this.pageType = pageType
        this.bundleId = bundleId
        this.feedId = feedId
        this.enableShare = enableShare
        this.autoPlayNextVideo = autoPlayNextVideo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlayerView(inflater.context).apply { useController = false }

    override fun onStart() {
        super.onStart()
        val videos = VideoFeed.feeds[feedId] ?: emptyList()
        val pager = requireActivity().findViewById<ViewPager>(R.id.view_pager)
        val exo = SimpleExoPlayer.Builder(requireContext()).build()
        player = exo
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = videos.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                TextView(container.context).apply { text = videos[position].caption }.also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        pager.currentItem = currentPos
        pager.clearOnPageChangeListeners()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (exo.currentWindowIndex != position) exo.seekTo(position, 0)
            }
        })
        exo.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                pager.currentItem = exo.currentWindowIndex
            }
        })
        exo.repeatMode = if (autoPlayNextVideo) Player.REPEAT_MODE_OFF else Player.REPEAT_MODE_ONE
        exo.setMediaItems(videos.map { MediaItem.fromUri(it.url) }, currentPos, 0)
        exo.prepare()
        exo.playWhenReady = true
        (view as PlayerView).player = exo
    }

    override fun onStop() {
        onBackPressed()
        super.onStop()
    }

    /**
     * Called by the host before it finishes: the playback stops.
     */
    fun onBackPressed() {
        player?.release()
        player = null
    }
}
