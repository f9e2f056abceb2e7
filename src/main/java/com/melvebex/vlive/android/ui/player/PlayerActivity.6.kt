package com.melvebex.vlive.android.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.api.model.content.Content
import com.api.model.content.ObjectType
import app.network.calls.ApiRepository
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerControlView
import com.melvebex.player.core.ui.AutoPlayView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ExoTimeBar
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import app.ui.base.BaseSessionActivity
import com.melvebex.vlive.android.base.glide.GlideRequests
import com.melvebex.vlive.android.ui.player.cast.CastButtonHelper
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import d.i.b.c.o0
import app.content.util.i_2
import javax.inject.Inject
import java.util.Locale

class PlayerActivity : BaseSessionActivity<ContentActionsView>(), ListingView ,PlayerControlView.d_2,
    o0.b_2,
    PlayerControlView.c_2{
    companion object {
        @JvmField
        var enabledFlag : Boolean ?=false
    }
    lateinit var player: ExoPlayer<Content>
    var pendingIndex: Int? = null
    var alertDialog: AlertDialog? = null
    var currentContent: Content? = null
    @Inject
    lateinit var apiRepository: ApiRepository
    var playerState: Int = 0

    inner class PlayerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    fun setupPlayerView() {
        // The mobPlayer label lets nested listeners receive this ExoPlayerView rather than the
        // activity.
        findViewById<ExoPlayerView>(R.id.exoPlayerView)?.apply mobPlayer@{
            val content = currentContent
            content?.title
            setUpWithAutoPlay(this@PlayerActivity.findViewById<AutoPlayView>(R.id.autoPlayView))
            settingsEnabled = true
            setCloseIcon(R.drawable.ic_player_arrow_back)
            setOnCloseIconClickListener {
                finish()
            }
            menu?.findItem(R.id.mob_action_cast)?.apply {
                // A missing config or flag counts as disabled and hides the cast item.
                isVisible =( prefs.getAppConfig()?.featureEnabled?.chromeCastEnabled == true)

            }
            switchUi(currentContent?.objectType == ObjectType.CHANEL)
            findViewById<AppCompatTextView>(R.id.textLive).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageButton>(R.id.playLastVideo).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageButton>(R.id.playNextVideo).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageView>(R.id.previousVideoImg).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageView>(R.id.nextVideoImg).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            if (currentContent?.objectType == ObjectType.CHANEL) {
                // Channels hide both seek buttons and clear their images with resource 0.
                val rev = playerView?.findViewById<ConstraintLayout>(R.id.controller_layout)?.findViewById<AppCompatImageButton>(R.id.exo_ffwd)
                rev?.visibility = View.GONE
                rev?.setImageResource(0)
                val fwd = playerView?.findViewById<AppCompatImageButton>(R.id.exo_rew)
                fwd?.visibility = View.GONE
                fwd?.setImageResource(0)
                // Buffered and unplayed colours both take the played colour, so a channel's bar
                // reads as fully played.
                findViewById<ExoTimeBar>(R.id.exo_progress).setBufferedColor(ContextCompat.getColor(context,R.color.exo_played))
                findViewById<ExoTimeBar>(R.id.exo_progress).setUnplayedColor(ContextCompat.getColor(context,R.color.exo_played))
                findViewById<ExoTimeBar>(R.id.exo_progress).setBufferedColor(ContextCompat.getColor(context,R.color.exo_played))

            }
            // Seasons re-show the previous and next buttons that the channel-only visibility
            // checks above just hid, so this must come after them.
            if (currentContent?.objectType == ObjectType.SEASON) {
                findViewById<AppCompatImageButton>(R.id.playLastVideo).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.playNextVideo).visibility = View.VISIBLE

            }
            if (i_2.y1(currentContent?.seriesid)) {
                findViewById<AppCompatImageButton>(R.id.prevSeries).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.nextSeries).visibility = View.VISIBLE

                findViewById<AppCompatImageButton>(R.id.nextSeries).setOnClickListener(NextClickListener(this@PlayerActivity))
                findViewById<AppCompatImageButton>(R.id.prevSeries).setOnClickListener(PreviousClickListener(this@PlayerActivity))
            } else {
                findViewById<AppCompatImageButton>(R.id.prevSeries).visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.nextSeries).visibility = View.GONE
            }
            CastButtonHelper.setUpMediaRouteButton(
                this@PlayerActivity, menu,
                R.id.mob_action_cast)


            //subtitle
            playerView?.subtitleView?.apply {
                // The cues sit 8% of the view height above the bottom edge.
                setBottomPaddingFraction(0.08f)
                // Embedded cue styles are ignored so the fixed size and style set here always
                // apply.
                setApplyEmbeddedStyles(false)
                // 24sp when i_2.w1 accepts the activity, 30sp otherwise.
                if (i_2.w1(this@PlayerActivity)) {
                    setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,24f)
                } else {
                    setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,30f)
                }
                // White text on a transparent background and window, with edge type 2 in black and
                // no typeface.
                setStyle(d.i.b.c.j1.a(Color.WHITE,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    2,
                    Color.BLACK,
                    null))

            }

            setPlaybackSpeedClickListener { speed ->
                val sd = menu?.findItem(R.id.mob_action_play_speed)?.actionView!!

                var list: Array<String>? = null
                var position: Int? = null
                list = getRequiredPermissions()
                val itemsSpAdapter = ArrayAdapter<String>(this@PlayerActivity, R.layout.item_playerspeed_dialog, list!!)
                val headerTitle = TextView(this@PlayerActivity)
                // The English locale keeps the upper-casing the same on every device locale.
                headerTitle.text = getString(R.string.playbackspeed).uppercase(Locale.ENGLISH)
                headerTitle.typeface = ResourcesCompat.getFont(headerTitle.context, R.font.gotham_bold)
                headerTitle.textSize = 14f
                headerTitle.setPadding(8, 12, 8, 10)
                headerTitle.gravity = Gravity.CENTER_HORIZONTAL
                val builder: AlertDialog.Builder = if (i_2.C1(this@PlayerActivity)) AlertDialog.Builder(this@PlayerActivity, R.style.AppTheme_PlayerSpeedDialogTabTheme) else AlertDialog.Builder(
                    this@PlayerActivity,
                    R.style.AppTheme_PlayerSpeedDialogTheme)
                builder.setCustomTitle(headerTitle)
                // Normal speed maps to the localized "normal" label; any other speed is formatted
                // from the float, so 2f looks up "2.0x".
                if (speed == 1f) {
                    position = getRequiredPermissions()?.indexOf(getString(R.string.normal))
                }else{
                    position = getRequiredPermissions()?.indexOf(("${speed}x"))
                }
                // An unmatched label gives -1 from indexOf, which leaves no row checked.
                position!!.let { it1 ->
                    val listViewItemClickListener = PlaybackSpeedDialogListener(this@PlayerActivity, sd)
                    builder.setSingleChoiceItems(itemsSpAdapter, it1, listViewItemClickListener)
                    // The window is read after show(), and the edited attributes are written back
                    // so the new gravity and flags apply.
                    alertDialog = builder.show()
                    alertDialog?.window!!.apply {
                        val layoutParams = attributes
                        // 5 is the value of Gravity.RIGHT, which places the dialog at the right
                        // edge.
                        layoutParams.gravity = 5
                        // Clears only FLAG_DIM_BEHIND and keeps every other window flag, so
                        // playback stays undimmed behind the dialog.
                        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
                        attributes = layoutParams
                    }
                }
            }

            menu?.findItem(R.id.action_pip)?.apply {
                setOnMenuItemClickListener(ControlsHideMenuListener(this@PlayerActivity))
            }
            menu?.findItem(R.id.action_lock)?.apply {
                setOnMenuItemClickListener(ControlsToggleListener(this@PlayerActivity, this@mobPlayer))
            }
            // Channels drop the play speed item after its listener is set, so the speed dialog
            // never opens for them.
            if (currentContent?.objectType == ObjectType.CHANEL) {
                menu?.removeItem(R.id.mob_action_play_speed)
                menu?.findItem(R.id.mob_action_play_list)?.apply {
                    setOnMenuItemClickListener(SettingsMenuListener(this@PlayerActivity))
                }
                menu?.findItem(R.id.action_epg_channel)?.apply {
                    isVisible = true
                    setOnMenuItemClickListener(ShowSeasonsMenuListener(this@PlayerActivity))
                }
            }
        }

        // Runs even when the player view is not in the layout.
        refreshStreamTime(currentContent)

        findViewById<AppCompatCheckedTextView>(R.id.mob_lock).setOnClickListener(LockToggleListener(this@PlayerActivity))
    }
    fun updateAdjacentThumbnails(loadingContent: Content?) {
        if (currentContent?.objectType == ObjectType.CHANEL) {
            // Both thumbnail blocks read the lateinit player, so each first checks that it has
            // been assigned.
            if (this::player.isInitialized) {
                try {
                    var previousPosition: Int
                    // With a next item, the position comes from scanning the list; without one,
                    // the provider's own index is used and no scan runs.
                    if (getExoPlayer().provider().hasNext()) {
                        previousPosition = -1
                        for ((counter, x) in getExoPlayer().provider().immutableList().withIndex()) {
                            // Items are matched by objectid: the loading content's when i_2.y1
                            // accepts it, otherwise the id held by the provider's peek().
                            if (x?.objectid == if (i_2.y1(loadingContent)) loadingContent?.objectid else getExoPlayer().provider().peek().t?.objectid) {
                                previousPosition = counter
                                break
                            }
                        }
                    } else {
                        previousPosition = getExoPlayer().provider().index()
                    }
                    // A found loading item steps back one slot and a peeked item steps back two; a
                    // loading item found at index 3 gives 2, a peeked item at 3 gives 1.
                    previousPosition = previousPosition - if (i_2.y1(loadingContent)) 1 else 2
                    if (previousPosition != -1) {
                        val media = getExoPlayer()
                        val posterLink = getExoPlayer().provider().getMedia(previousPosition).posterLink
                        (Glide.with(this) as GlideRequests).load(posterLink).f0().into(findViewById<AppCompatImageView>(R.id.previousVideoImg))
                        if (loadingContent?.objectType == ObjectType.CHANEL) {
                            i_2.O2(findViewById<AppCompatImageView>(R.id.previousVideoImg),
                                false, false, 3)
                            i_2.O2(findViewById<AppCompatImageButton>(R.id.playLastVideo),
                                false, false, 3)

                        }
                    } else {
                        // A result of exactly -1 wraps to the last entry, so with five items the
                        // previous thumbnail comes from index 4.
                        previousPosition = getExoPlayer().provider().immutableList().size - 1
                        val media = getExoPlayer()
                        val posterLink = getExoPlayer().provider().getMedia(previousPosition).posterLink
                        (Glide.with(this) as GlideRequests).load(posterLink).f0().into(findViewById<AppCompatImageView>(R.id.previousVideoImg))
                        if (loadingContent?.objectType == ObjectType.CHANEL) {
                            i_2.O2(findViewById<AppCompatImageView>(R.id.previousVideoImg),
                                false, false, 3)
                            i_2.O2(findViewById<AppCompatImageButton>(R.id.playLastVideo),
                                false, false, 3)

                        }
                    }
                    // Cleared only after a previous thumbnail loads; a failure in the block leaves
                    // the pending index as it was.
                    pendingIndex = null
                } catch (e: Exception) {
                    i_2.d1(findViewById<AppCompatImageView>(R.id.previousVideoImg),
                        false, false, 3)
                    i_2.d1(findViewById<AppCompatImageButton>(R.id.playLastVideo),
                        false, false, 3)
                }
                // This runs after the try, so for premium-locked content the previous views get
                // i_2.d1 whatever the lookup did.
                if (isPremiumLocked()) {
                    i_2.d1(findViewById<AppCompatImageView>(R.id.previousVideoImg),
                        false, false, 3)
                    i_2.d1(findViewById<AppCompatImageButton>(R.id.playLastVideo),
                        false, false, 3)
                }
            }
            if (this::player.isInitialized) {
                var nextPosition = -1
                try {
                    if (getExoPlayer().provider().hasNext()) {
                        for ((counter, x) in getExoPlayer().provider().immutableList().withIndex()) {
                            if (x?.objectid == if (i_2.y1(loadingContent)) loadingContent?.objectid else getExoPlayer().provider().peek().t?.objectid) {
                                nextPosition = counter
                                break
                            }
                        }
                    } else {
                        nextPosition = 0
                    }
                    // A found loading item steps forward one slot and a peeked item stays where it
                    // is; a loading item at index 3 gives 4.
                    nextPosition = nextPosition + if (i_2.y1(loadingContent)) 1 else 0

                    // An index that getMedia cannot serve throws into the catch below, which
                    // passes both next views to i_2.d1 instead.
                    if (nextPosition <= getExoPlayer().provider().getList().size) {

                        val media = getExoPlayer()
                        val posterLink = getExoPlayer().provider().getMedia(nextPosition).posterLink
                        (Glide.with(this) as GlideRequests).load(posterLink).f0().into(findViewById<AppCompatImageView>(R.id.nextVideoImg))
                        if (loadingContent?.objectType == ObjectType.CHANEL) {
                            i_2.O2(findViewById<AppCompatImageView>(R.id.nextVideoImg),
                                false, false, 3)
                            i_2.O2(findViewById<AppCompatImageButton>(R.id.playNextVideo),
                                false, false, 3)

                        }
                    }
                }catch (e:Exception){
                    i_2.d1(findViewById<AppCompatImageView>(R.id.nextVideoImg),
                        false, false, 3)
                    i_2.d1(findViewById<AppCompatImageButton>(R.id.playNextVideo),
                        false, false, 3)
                }

                // This runs after the try, so for premium-locked content the next views get i_2.d1
                // whatever the lookup did.
                if (isPremiumLocked()) {
                    i_2.d1(findViewById<AppCompatImageView>(R.id.nextVideoImg),
                        false, false, 3)
                    i_2.d1(findViewById<AppCompatImageButton>(R.id.playNextVideo),
                        false, false, 3)
                }
            }

            // Both click listeners are set for channel content even when the player is not yet
            // initialized.
            findViewById<AppCompatImageButton>(R.id.playNextVideo).setOnClickListener(NextEpisodeClickListener(
                this@PlayerActivity, loadingContent))
            findViewById<AppCompatImageButton>(R.id.playLastVideo).setOnClickListener(EpisodeSwitchClickListener(
                this@PlayerActivity, loadingContent))
        }
    }


}
