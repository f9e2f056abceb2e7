/*
 * A media player screen built on FrameLayout: it inflates a layout holding a toolbar and an
 * overlay frame, then puts an ExoPlayer PlayerView inside that frame. The toolbar's menu items,
 * the optional auto-play view and the optional playlist view all switch the player's controller on
 * or off, and the toolbar's visibility follows the controller's. Taps on the playback-speed views
 * report the current speed to a listener, and setPlaybackSpeed applies the speed the caller picks
 * and updates the speed label. In the layout editor, only a logo image is shown and there is no
 * player or toolbar.
 */
package com.melvebex.player.exo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.PlaybackPreparer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.melvebex.player.core.media.Media
import com.melvebex.player.core.ui.AutoPlayView
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.ExoTimeBar
import com.melvebex.player.exo.R

class ExoPlayerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attributeSet, defStyleAttr) {
    internal val playerView: PlayerView?
    private val toolbar: Toolbar?
    private val hideAnimation: Animation
    private val showAnimation: Animation
    private var menuActionListener: ((MenuAction) -> Unit)? = null
    private var playbackSpeedClickListener: ((Float) -> Unit)? = null
    private var autoPlayView: AutoPlayView? = null
    private var playListView: PlayListView? = null
    private var playListMenuItem: MenuItem? = null
    private var settingsMenuItem: MenuItem? = null
    private var castMenuItem: MenuItem? = null
    private var textSpeed: TextView? = null

    /**
     * The animations are loaded before the edit-mode branch because both branches must assign
     * these vals, and the controller listener uses them later.
     */
    init {
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top)
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top)
        // In the layout editor the player is not built, so playerView and toolbar stay null and
        // every method that uses them does nothing.
        if (isInEditMode) {
            playerView = null
            toolbar = null
            createEditModeLogo(ImageView(context, attributeSet, defStyleAttr).also { this.addView(it) })
        } else {
            // Get layout id for current ExoPlayerView from xml attrs.
            var viewId = R.layout.mob_player_view
            var closeIconId: Int? = null
            var titleId: Int? = null
            // With no attributes, the default layout is used and neither a close icon nor a title
            // is set. With attributes, the close icon falls back to ic_mob_back when close_icon is
            // absent.
            if (attributeSet != null) {
                val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.ExoPlayerView, 0, 0)
                try {
                    viewId = a.getResourceId(R.styleable.ExoPlayerView_layout_id, viewId)
                    closeIconId = a.getResourceId(
                            R.styleable.ExoPlayerView_close_icon,
                            R.drawable.ic_mob_back
                        )
                    // Only an explicit page_title goes to the toolbar; the layout's own title
                    // views (titleTxtToolbar) carry the title otherwise.
                    if (a.hasValue(R.styleable.ExoPlayerView_page_title)) {
                        titleId = a.getResourceId(R.styleable.ExoPlayerView_page_title, R.string.app_name)
                    }
                } finally {
                    a.recycle()
                }
            }
            // The layout is inflated into this view, so the toolbar and the overlay frame are
            // looked up on this view next.
            LayoutInflater.from(context).inflate(viewId, this)
            toolbar = findViewById(R.id.mob_toolbar)
            closeIconId?.let { setCloseIcon(it) }
            titleId?.let { setTitle(it) }
            initializeMenu(toolbar)
            // The playlist menu item stays hidden until a caller calls setPlaylistEnabled(true).
            setPlaylistEnabled(false)
            val contentFrame = findViewById<ViewGroup>(R.id.mob_player_overlay)
            // The PlayerView gets the same attributes and style as this view, so player attributes
            // set in this view's XML also reach the inner PlayerView.
            playerView = PlayerView(context, attributeSet, defStyleAttr).apply {
                // The preparer just retries the current player, and only when that player is a
                // SimpleExoPlayer.
                setPlaybackPreparer(object : PlaybackPreparer {
                    override fun preparePlayback() {
                        this@ExoPlayerView.getPlayer()?.retry()
                    }
                })
                setControllerVisibilityListener(ControllerVisibilityListener())
                contentFrame.addView(this)
            }
            // Child views get the first chance at focus, which lets the controller's buttons take
            // focus from keys.
            descendantFocusability = FOCUS_AFTER_DESCENDANTS
            // This second call sets textSpeed again, so after construction the field holds the
            // label looked up under playbackSpeedLay rather than the one in the menu's action
            // view. Both views still report clicks.
            setUpPlaybackSpeedListener(playerView.findViewById(R.id.playbackSpeedLay))
        }
    }

    private fun createEditModeLogo(imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER
        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_video_player, null))
    }

    fun getMenu(): Menu? {
        return toolbar?.menu
    }

    /**
     * The cast gives null when no player is set or when the player is some other Player type, so
     * speed features work only with SimpleExoPlayer.
     */
    private fun getPlayer(): SimpleExoPlayer? {
        return playerView?.player as? SimpleExoPlayer
    }

    private fun initializeMenu(toolbar: Toolbar?) {
        if (toolbar == null) {
            return
        }
        playListMenuItem = toolbar.menu?.findItem(R.id.mob_action_play_list)
        settingsMenuItem = toolbar.menu?.findItem(R.id.mob_action_settings)
        castMenuItem = toolbar.menu?.findItem(R.id.mob_action_cast)
        val playbackSpeedView = toolbar.menu?.findItem(R.id.mob_action_play_speed)?.actionView
        setUpPlaybackSpeedListener(playbackSpeedView)
		
        // Every click is reported as handled (true), even for items that match none of the cases
        // below, so the toolbar never passes them on.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.mob_action_play_list -> {
                    menuActionListener?.invoke(MenuAction.PlayList)
                }
                R.id.mob_action_settings -> {
                    menuActionListener?.invoke(MenuAction.Settings)
                }
				R.id.mob_action_cast -> {
                    menuActionListener?.invoke(MenuAction.Cast)
                }
            }
            true
        }
    }

    /**
     * A null view is allowed. Then no click listener is set, and textSpeed becomes null.
     */
    private fun setUpPlaybackSpeedListener(view: View?){
        textSpeed = view?.findViewById(R.id.text_speed)
        view?.setOnClickListener {
            val player = getPlayer()
            playbackSpeedClickListener?.also {
                // When there is no usable player, the listener still gets called with the normal
                // speed, 1.0.
                val value = if(player == null || player.playbackParameters == null) {
                    1.0f
                } else {
                    player.playbackParameters!!.speed
                }
                it(value)
            }
        }
    }

    /**
     * The inner PlayerView sees key events first, so its controller can take media keys. The
     * FrameLayout's normal dispatch runs only when the PlayerView does not consume the event.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val isPlayerViewDispatched = event?.let {
            playerView?.dispatchKeyEvent(it) ?: false
        } ?: false

        return isPlayerViewDispatched || super.dispatchKeyEvent(event)
    }

    fun getCastMenuItem(): MenuItem? {
        return castMenuItem
    }

    fun getPlayerView(): PlayerView? {
        return playerView
    }

    /**
     * This does nothing if setUpWithAutoPlay was never called. Otherwise it undoes showAutoPlay by
     * turning the controller back on and showing it.
     */
    fun hideAutoPlay() {
        autoPlayView?.let {
            it.hide()
            playerView?.useController = true
            playerView?.showController()
        }
    }

    fun isAutoPlayVisible(): Boolean {
        return autoPlayView?.visibility == View.VISIBLE
    }

    fun isPlayListViewVisible(): Boolean {
        return playListView?.visibility == View.VISIBLE
    }

    /**
     * This only forwards to the auto-play view and does nothing if none was set; resumeTimer below
     * is its counterpart.
     */
    internal fun pauseTimer() {
        autoPlayView?.cancelTimer(false)
    }

    fun removeAdsViews() {
        playerView?.overlayFrameLayout?.removeAllViews()
    }

    internal fun resumeTimer() {
        autoPlayView?.resumeTimer()
    }

    fun setCloseIcon(resId: Int) {
        toolbar?.setNavigationIcon(resId)
    }

    fun setOnCloseIconClickListener(listener: (View) -> Unit) {
        toolbar?.setNavigationOnClickListener(listener)
    }

    /**
     * The listener is called from ControllerVisibilityListener before the toolbar changes; it
     * receives the same View visibility constant the controller reports.
     */
    fun setOnControllerVisibilityListener(listener: PlayerControlViewVisibilityListener) {
        playerControlViewVisibilityListener = listener
    }

    fun setOnMenuActionListener(listener: (MenuAction) -> Unit) {
        menuActionListener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setPlaybackSpeed(speed: Float){
        // The pitch stays at 1 while the speed changes. The label is updated even when no
        // SimpleExoPlayer is set.
        val playbackParamaters = PlaybackParameters(speed, 1f)
        getPlayer()?.playbackParameters = playbackParamaters
        textSpeed?.let { 
        	// For example, speed 1.5 shows the label as "1.5x", while speed 1.0 hides it; the text
        	// is still set to "1.0x".
        	it.visibility = if(speed != 1f){ View.VISIBLE } else { View.GONE }
        	it.text = "${speed}x"
        }
    }

    fun setPlaybackSpeedClickListener(listener: (Float) -> Unit) {
        playbackSpeedClickListener = listener
    }
    fun setPlayer(player: Player?) {
        playerView?.setPlayer(player)
    }

    fun setPlaylistEnabled(isEnabled: Boolean) {
        playListMenuItem?.isVisible = isEnabled
    }

    fun setSettingsEnabled(isEnabled: Boolean) {
        settingsMenuItem?.isVisible = isEnabled
    }

    fun setTile(title: String) {
        toolbar?.title = title
    }

    fun setTitle(titleId: Int) {
        toolbar?.setTitle(titleId)
    }

    /**
     * A null argument is ignored, and the view set earlier stays. Each call adds another action
     * listener, and every action hides the auto-play view.
     */
    fun setUpWithAutoPlay(autoPlayView: AutoPlayView?) {
        if (autoPlayView != null) {
            this.autoPlayView = autoPlayView
            this.autoPlayView?.addOnActionListener { hideAutoPlay() }
        }
    }

    /**
     * When the playlist opens, the controller is turned off and hidden so the two don't overlap;
     * when it closes, the controller comes back.
     */
    fun setUpWithPlayListView(playListView: PlayListView) {
        this.playListView = playListView
        this.playListView?.addOnPlayListVisibilityListener {
            if (it) {
                playerView?.useController = false
                playerView?.hideController()
            } else {
                playerView?.useController = true
                playerView?.showController()
            }
        }
    }

    /**
     * This turns off the controller but does not hide it, and it stays off until hideAutoPlay
     * runs. Without an auto-play view it does nothing.
     */
    fun showAutoPlay(media: Media<*>) {
        autoPlayView?.let {
            it.show(media)
            playerView?.useController = false
        }
    }

    /**
     * For live content this hides the position and duration texts and force-disables the time bar;
     * for other content it shows them again.
     */
    fun switchUi(isLive: Boolean) {
        val timeCounter = playerView?.findViewById<TextView>(R.id.exo_position)
        val seekBarLive = playerView?.findViewById<ExoTimeBar>(R.id.exo_progress)
        val liveIndicator = playerView?.findViewById<TextView>(R.id.exo_duration)

        timeCounter?.visibility = when (isLive) {
            true -> View.GONE
            else -> View.VISIBLE
        }
        liveIndicator?.visibility = when (isLive) {
            true -> View.GONE
            else -> View.VISIBLE
        }

        seekBarLive?.setForceDisabled(isLive)
        // The time bar is made unfocusable in both modes, not just for live content.
        seekBarLive?.isFocusable = false
        seekBarLive?.isFocusableInTouchMode = false
    }

    fun useController(useController: Boolean) {
        playerView?.useController = useController
    }

    /**
     * The caller's listener, set through setOnControllerVisibilityListener; it stays null until
     * then.
     */
    private var playerControlViewVisibilityListener: PlayerControlViewVisibilityListener? = null

    interface PlayerControlViewVisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }

    /**
     * This keeps the toolbar in step with the PlayerView controller, so both appear and disappear
     * together.
     */
    inner class ControllerVisibilityListener : PlayerControlView.VisibilityListener {
        override fun onVisibilityChange(visibility: Int) {
            playerControlViewVisibilityListener?.onVisibilityChange(visibility)
            toolbar?.visibility = visibility
            // Only VISIBLE and GONE are animated. INVISIBLE still sets the toolbar's visibility
            // but plays no animation.
            if (visibility == View.VISIBLE) {
                toolbar?.startAnimation(showAnimation)
            } else if (visibility == View.GONE) {
                toolbar?.startAnimation(hideAnimation)
            }
        }
    }

    /**
     * These are the menu actions handed to the setOnMenuActionListener callback, one for each
     * handled toolbar item.
     */
    sealed class MenuAction {
        object PlayList : MenuAction()
        object Settings : MenuAction()
		object Cast : MenuAction()
    }
}
