package com.velsalin.fireworklibrary.views

import androidx.fragment.app.Fragment

/**
 * The player page of a Firework video feed, hosted by PlaybackActivity. The activity hands it the
 * position to start at and the feed's parameters from its intent extras.
 */
class FireworkPlayerFragment : Fragment() {

    private var currentPos = 0
    private var appId: String? = null
    private var pageType: String? = null
    private var bundleId: String? = null
    private var feedId = 0
    private var enableShare = true
    private var autoPlayNextVideo = false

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

    /**
     * Called by the host before it finishes; the feed keeps no playback to stop.
     */
    fun onBackPressed() {
    }
}
