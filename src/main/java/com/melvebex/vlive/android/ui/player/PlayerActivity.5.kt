package com.melvebex.vlive.android.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import com.api.model.content.Content
import com.api.model.getScrubbingUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.PlayerControlView
import com.melvebex.player.exo.ExoTimeBar
import com.melvebex.vlive.android.R
import app.ui.base.BaseSessionActivity
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import d.i.b.c.l1.l_2
import d.i.b.c.o0
import d.i.b.c.x0.c_2
import app.content.util.i_2

// This file holds part of the PlayerActivity class: its fields, the zoom button and scrubbing
// preview setup, and the nested broadcast receiver.
// Members used here, declared in other parts:
// val exoPlayer: ExoPlayer<Content>
// fun calculatePreviewX(activity: PlayerActivity, currentPlayerPosition: Int, duration: Int): Int
class PlayerActivity : BaseSessionActivity<ContentActionsView>(), ListingView,
    PlayerControlView.d_2,
    o0.b_2, PlayerControlView.c_2 {
    var retryCount = 0
    lateinit var broadcastReceiver: PlaybackReceiver
    var scrubbingBitmap: Bitmap? = null
    var currentContent:Content?=null
    lateinit var eventHandler: (c_2.a) -> Unit

    fun setupZoomAndScrubbing() {
        val playerView = findViewById<com.melvebex.player.exo.ui.ExoPlayerView>(R.id.exoPlayerView).playerView
        playerView?.resizeMode = RESIZE_MODE_FIT
        val zoomButton: AppCompatCheckedTextView? = findViewById(R.id.buttonZoom)
        zoomButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, com.streamnxt.plus.R.drawable.ic_fill_screen), null, null, null)
        zoomButton?.setOnClickListener(ZoomToggleListener(this))
        // A null or empty scrubbing list skips the prefetch, and then scrubbingBitmap stays null.
        if (currentContent?.contentStream?.packagedfilelist?.scrubbing.isNullOrEmpty().not()){
            Glide.with(this).asBitmap().load(currentContent?.contentStream?.getScrubbingUrl()).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The loaded bitmap is kept so later preview loads reuse it rather than
                    // fetching the URL again.
                    scrubbingBitmap = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }

        findViewById<ExoTimeBar>(R.id.exo_progress).addListener(object : l_2.a{
            override fun c(timeBar: l_2, position: Long) {

            }

            override fun a(timeBar: l_2, position: Long) {
                try{
                    val content = exoPlayer.provider().media?.t
                    // The check is repeated on the player's current media because it may differ
                    // from currentContent.
                    if (content?.contentStream?.packagedfilelist?.scrubbing.isNullOrEmpty().not()){
                        i_2.O2(findViewById<FrameLayout>(R.id.previewFrameLayout), false, false, 3)
                        val currentPlayerPosition = (position / 1000).toInt()
                        // position is in milliseconds, so it is cut to whole seconds here (65,400
                        // ms gives 65). The duration!! throws when the media or its duration is
                        // null, and the catch below hides the preview frame for that case.
                        val finalPoint: Int = calculatePreviewX(this@PlayerActivity,currentPlayerPosition,exoPlayer.provider().media?.t?.duration!!)
                        findViewById<FrameLayout>(R.id.previewFrameLayout).x=finalPoint.toFloat()
                        // The cached sheet bitmap is used when present; until the prefetch
                        // finishes, the scrubbing URL is loaded instead. The transform gets the
                        // same whole-second value and the scrubbing list.
                        i_2.z3(this@PlayerActivity).asDrawable().load(scrubbingBitmap?:content?.contentStream?.getScrubbingUrl()).override(SIZE_ORIGINAL, SIZE_ORIGINAL).transform(ScrubbingThumbnailTransform(position / 1000,content?.contentStream?.packagedfilelist?.scrubbing)).into(findViewById<ImageView>(R.id.scrubbingPreview))
                    }else{
                        i_2.j1(findViewById<FrameLayout>(R.id.previewFrameLayout), false, 1)
                    }
                }catch (e:Exception){
                    // Any failure while building the preview hides the frame instead of letting
                    // the exception escape the time bar callback.
                    i_2.j1(findViewById<FrameLayout>(R.id.previewFrameLayout), false, 1)
                }
            }

            override fun b(timeBar: l_2, position: Long, canceled: Boolean) {
                // The preview frame is hidden whatever the value of canceled.
                i_2.j1(findViewById<FrameLayout>(R.id.previewFrameLayout), false, 1)
            }

        })
    }

    var adOverlay:ContentHolder?=null


    inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    companion object{
        var enabledFlag:Boolean?=false
    }

}
