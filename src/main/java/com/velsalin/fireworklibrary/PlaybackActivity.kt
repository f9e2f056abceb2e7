/*
 * Hosts a FireworkPlayerFragment full screen and configures it from the launching intent. onCreate
 * hides the title and status bar, inflates the layout, then passes the fragment its start
 * position, app, page and bundle ids, feed id, and the share and autoplay switches. onResume puts
 * the window into sticky immersive mode. On back, the pager position is saved in default shared
 * preferences keyed by feed id before the fragment is told and the activity finishes.
 */
package com.velsalin.fireworklibrary

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.velsalin.fireworklibrary.views.FireworkPlayerFragment
import kotlinx.android.synthetic.main.activity_playback.*

class PlaybackActivity : AppCompatActivity() {
    // Used as the preference key on back press; onCreate replaces the Int.MIN_VALUE start value
    // with the feed_id extra, or 0.
    private var feedId: Int = Int.MIN_VALUE
    private var currentPos = 0
    private val mHidePart2Runnable = Runnable {
    }

    private fun fullScreen() {
        // Hide status bar and navigation.
        parent_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    // Stores the pager's current item under the feed id's text, so feed 7 on page 3 writes "7" ->
    // 3, then lets the player fragment handle back before closing.
    public override fun onBackPressed() {

        val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        editor.putInt(feedId.toString(), view_pager.getCurrentItem()).apply()

        if (supportFragmentManager.findFragmentById(R.id.player_fragment) != null) {
            val fragment =
                supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment
            fragment.onBackPressed()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        currentPos = if (intent != null) intent.getIntExtra("poisition", currentPos) else currentPos
        savedInstanceState?.getInt("poisition", currentPos)
        // Inflating the layout has to come before the lookups below, because each one casts with
        // as, which throws if no fragment has that id.
        setContentView(R.layout.activity_playback)
        (supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment).setCurrentPos(
            currentPos
        )
        (supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment).setRetainInstance(
            false
        )

        feedId = if (intent != null) {
            intent.getIntExtra(
                "feed_id",
                0
            )
        } else {
            0;
        }
        (supportFragmentManager.findFragmentById(R.id.player_fragment) as FireworkPlayerFragment).setParameters(
            intent?.getStringExtra("app_id"),
            intent?.getStringExtra("page_type"),
            intent?.getStringExtra("bundle_id"),
            feedId,
            intent?.getBooleanExtra("enable_share", true) ?: true,
            intent?.getBooleanExtra("auto_play_next_video", false) ?: false
        )
        // Starts the ads SDK, and its completion callback does nothing.
        MobileAds.initialize(this) {

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once in onCreate, so the flags are set again each time
        // the activity returns to the foreground.
        fullScreen()
    }

}
