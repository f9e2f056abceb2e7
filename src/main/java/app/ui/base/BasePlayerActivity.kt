/*
 * Base activity that shows a bottom-sheet mini player bound to the music playback service. On each
 * start it scans the system's running services for MusicPlayerService. If it finds it, it pins the
 * sheet open and binds, and the connection callback gives the service's ExoPlayer to the mini
 * control view and observes the service's content and state LiveData. Otherwise it hides the
 * sheet. playerService is the shared state: it is set on connect, cleared on disconnect, and
 * checked in onStart so a bound activity does not bind again.
 */
package app.ui.base

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import app.ui.common.LocaleHelper
import ui.mvp.Presenter
import ui.presenter.BaseMvpActivity

abstract class BasePlayerActivity<P : Presenter<*>>(val useLocale: Boolean) : BaseMvpActivity<P>() {

    companion object {
        const val DEFAULT_MODE = 0
    }
    internal var playerService: MusicPlayerService? = null
    /**
     * Binding callbacks; onServiceConnected runs only after bindService in onStart succeeds.
     */
    internal val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A null IBinder casts to null here, so every later step short-circuits and the mini
            // player is left without a player.
            val binder = service as MusicPlayerService.MusicBinder?
            playerService = binder?.service
            findViewById<PlayerControlView?>(R.id.miniPlayerControlView)?.player =
                binder?.service?.exoPlayer?.player()
            // Both observers are tied to this activity's lifecycle, so LiveData stops delivering
            // to them once the activity is destroyed.
            playerService?.contentData?.observe(
                this@BasePlayerActivity,
                MiniPlayerContentObserver(this@BasePlayerActivity)
            )
            playerService?.stateData?.observe(
                this@BasePlayerActivity,
                PlayerStateObserver(this@BasePlayerActivity)
            )
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            playerService = null
        }

    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping happens before super attaches the context, so resources resolved through this
        // activity use the wrapped locale.
        if (useLocale)
            super.attachBaseContext(LocaleHelper.applyLocale(newBase))
        else
            super.attachBaseContext(newBase)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        /** To manage key events from Exo player controller */
        return try {
            (event?.let {
                // The mini control view gets the event first; normal dispatch runs only if it
                // returns false or the view is absent.
                findViewById<PlayerControlView?>(R.id.miniPlayerControlView)?.dispatchKeyEvent(it)
            } ?: false)
                    ||
                    super.dispatchKeyEvent(event)

        }
        catch (e: UnsupportedOperationException){
            // Reports the event as unhandled instead of letting the exception escape dispatch.
            false
        }
    }

    fun hideMiniPlayer() {
        findViewById<ConstraintLayout?>(R.id.playerMiniControllerLayout)?.let {
            val bottomSheetBehavior = BottomSheetBehavior.from(it)
            // BottomSheetBehavior only accepts STATE_HIDDEN while hideable is true, so the flag
            // must be set before the state.
            bottomSheetBehavior.isHideable = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (useLocale)
            LocaleHelper.applyLocale(baseContext)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        //hide mini player initially
        hideMiniPlayer()
        findViewById<ConstraintLayout?>(R.id.playerMiniControllerLayout)?.let {
            BottomSheetBehavior.from(it)
        }
        findViewById<AppCompatImageButton?>(R.id.buttonMiniPrevious)?.setOnClickListener(MiniPlayerStopClickListener(this))
        findViewById<AppCompatImageButton?>(R.id.buttonMiniNext)?.setOnClickListener(MiniPlayerPlayClickListener(this))
    }

    override fun onStart() {
        super.onStart()
        // Skips the service check while the activity is finishing.
        if (!isFinishing) {
            /** find out is player is running */
            val activityManager = ContextCompat.getSystemService(
                applicationContext,
                ActivityManager::class.java
            )
            var isMusicPlayerServiceRunning = false
            activityManager?.getRunningServices(Int.MAX_VALUE)?.let { runningServices ->
                for (service in runningServices) {
                    // Matches by fully qualified class name, so only this exact service class
                    // counts as the player running.
                    if (MusicPlayerService::class.java.name == service.service.className) {
                        isMusicPlayerServiceRunning = true
                        break
                    }
                }
            }
            if (isMusicPlayerServiceRunning) {
                findViewById<ConstraintLayout?>(R.id.playerMiniControllerLayout)?.let {
                    // Turning hideable off keeps the user from swiping away the sheet while
                    // playback is active.
                    BottomSheetBehavior.from(it).isHideable = false
                }
                if (playerService == null) {
                    bindService(
                        MusicPlayerService.createIntent(this),
                        serviceConnection, Context.BIND_AUTO_CREATE
                    )
                }
            }else{
                hideMiniPlayer()
            }
        }
    }
}
