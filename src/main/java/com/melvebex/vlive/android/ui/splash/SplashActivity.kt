/*
 * Plays a splash video on a full-screen SurfaceView, scaled to fill the display without
 * distortion, alongside the timing in BaseSplashActivity. onStartupDelayEnd sets the base timing
 * fields and creates the player. surfaceCreated loads and prepares the video, and onPrepared
 * scales the view and starts playback. onPause, onResume and onStop share mediaPlayer and
 * playOnResume to pause, resume or release playback, and onResume rebuilds everything when the old
 * player fails.
 */
package com.melvebex.vlive.android.ui.splash

import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.splash.BaseSplashActivity

class SplashActivity: BaseSplashActivity(), SurfaceHolder.Callback,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private var surfaceView: SurfaceView? = null
    private var surfaceHolder: SurfaceHolder? = null
    var mediaPlayer: MediaPlayer? = null
    private var playOnResume = false

    override fun onStartupDelayEnd() {
        startTime = System.currentTimeMillis()
        splashDelayMs = 5500
        surfaceView = findViewById(com.streamnxt.plus.R.id.surfaceViewFrame)
        // The view stays unclickable until onPrepared has started the video.
        surfaceView?.isClickable = false
        surfaceHolder = surfaceView?.holder
        surfaceHolder?.addCallback(this)
        mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener(this@SplashActivity)
            setOnCompletionListener(this@SplashActivity)
            setScreenOnWhilePlaying(true)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            // Loading waits for the surface because the player needs a display to draw on. Any
            // failure here is caught and ignored, and then playback never starts.
            mediaPlayer?.setDisplay(surfaceHolder)
            mediaPlayer?.setDataSource(
                this,
                Uri.parse("android.resource://" + packageName + "/2131886087")
            )
            mediaPlayer?.prepare()
        } catch (e: Exception) { }
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    /**
     * heightRatio holds the video's width over its height, and widthRatio holds the screen's.
     * Their quotient stretches one axis to undo the distortion from filling the view. For example,
     * a 1920x1080 video on a 1080x2340 screen gives 1.778 / 0.4615 = 3.85, so scaleX is 3.85 and
     * the sides are cropped. A quotient of 0.8 would instead set scaleY to 1.25.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        var heightRatio: Float? = null
        if (mediaPlayer != null) {
            heightRatio =
                (mediaPlayer.videoWidth.toFloat() / mediaPlayer.videoHeight.toFloat())
        }
        val widthRatio = (windowManager.defaultDisplay.width.toFloat()
                / windowManager.defaultDisplay.height.toFloat())
        val scale = heightRatio?.div(widthRatio)
        if (scale != null) {
            if (scale >= 1f) {
                surfaceView?.scaleX = scale
            } else {
                surfaceView?.scaleY = 1f / scale
            }
        }
        // Playback starts through the field, not the parameter, and only when the player is not
        // already playing.
        if (this.mediaPlayer?.isPlaying == false) {
            this.mediaPlayer?.start()
        }
        surfaceView?.isClickable = true
    }

    override fun onResume() {
        // After onStop has released the player, isPlaying can throw; the catch then drops the old
        // objects and builds a fresh player, which reloads the video once a new surface is
        // created.
        try {
            // This resumes only playback that onPause interrupted.
            if (mediaPlayer?.isPlaying == false && playOnResume) mediaPlayer?.start()
        } catch (e: Exception) {
            surfaceView = null
            surfaceHolder = null
            mediaPlayer = null
            onStartupDelayEnd()
        }
        // The flag is cleared on every resume, so a later resume without a pause does not restart
        // the video.
        playOnResume = false
        super.onResume()
    }

    override fun onStop() {
        // stop can throw IllegalStateException in some player states. The player is released
        // either way, which leaves it unusable afterward.
        try {
            mediaPlayer?.stop()
        } catch (e: IllegalStateException) { }
        mediaPlayer?.release()
        super.onStop()
    }

    override fun onPause() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            playOnResume = true
        }
        super.onPause()
    }

    override fun onDestroy() {
        mediaPlayer = null
        super.onDestroy()
    }

    override fun onCompletion(p0: MediaPlayer?) {
        // Playback ends after one run instead of looping.
        p0?.stop()
    }
}
