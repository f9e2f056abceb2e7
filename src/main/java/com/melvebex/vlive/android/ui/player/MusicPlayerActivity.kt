/*
 * Plays music through a bound background service. onStart binds to the service and, when the
 * launching intent carries JSON content, starts the service with that content; onStop unbinds.
 * When the connection comes up, it attaches the control view to the service's player and registers
 * observers on the service's content, state and playback-state data. It also installs two
 * callbacks that send the user to the stock screen, a purchase dialog or the payment screen, and
 * resultLauncher reports back from those screens. Tapping a track asks the service to load that
 * content's availability.
 */
package com.melvebex.vlive.android.ui.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.widget.ImageButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.content.PriceModel
import com.api.model.payment.TransactionPurpose
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.gson.Gson
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.StockActivity
import com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import app.content.util.tagOf
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import dagger.android.AndroidInjection
import app.player.ui.BackClickListener
import app.player.ui.LaunchPaymentAction
import app.player.ui.LaunchStockActivityAction
import app.player.ui.MusicPlayerClickListener
import app.player.ui.MusicPlayerResultCallback
import app.player.ui.MusicPlayerStateObserver
import app.player.ui.MusicTrackAdapter
import app.player.ui.ContentObserver
import app.player.ui.MusicStateObserver
import app.player.ui.PlayerServiceClickListener

class MusicPlayerActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var userAvailability: UserAvailabilityCheck

    var musicService: MusicPlayerService? = null
    var currentContent: Content? = null
    /**
     * True from bindService until the matching unbindService, so onStop unbinds only a binding it
     * holds. Calling unbindService without a binding throws.
     */
    private var serviceBound = false

    internal val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast accepts a null binder, which leaves musicService null. A binder of any
            // other type throws ClassCastException.
            musicService = (service as MusicPlayerService.MusicBinder?)?.service
            findViewById<PlayerControlView>(R.id.playerControlView).player =
                service?.service?.exoPlayer?.player()
            // Each onStart binds again after onStop, so this callback can run several times.
            // Removing the old observers first keeps one observer of each kind on this activity.
            musicService?.contentData?.removeObservers(this@MusicPlayerActivity)
            musicService?.stateData?.removeObservers(this@MusicPlayerActivity)
            musicService?.playbackStateData?.removeObservers(this@MusicPlayerActivity)
            musicService?.contentData?.observe(this@MusicPlayerActivity, ContentObserver(this@MusicPlayerActivity))
            musicService?.stateData?.observe(this@MusicPlayerActivity, MusicPlayerStateObserver(this@MusicPlayerActivity))
            musicService?.playbackStateData?.observe(this@MusicPlayerActivity, MusicStateObserver(this@MusicPlayerActivity))
            // Remembers the content so the result callback can use it, then opens the stock screen
            // with the availability ids.
            musicService?.contentChangeListener = { availabilityList, content ->
                currentContent = content
                resultLauncher.launch(Intent(this@MusicPlayerActivity, StockActivity::class.java)
                    .putStringArrayListExtra("availability_ids", availabilityList)
                    .putExtra("start_from", "DetailActivity"))
            }
            // Remembers the content, then picks a screen from two inputs. If available is false
            // and there is exactly one id, the user goes straight to payment. For example,
            // available=false with two ids shows the dialog, and so does available=true with one
            // id.
            musicService?.availabilityListener = { availabilityList, available, content ->
                currentContent = content
                if (available || availabilityList.size != 1) {
                    PurchaseDialogFragment.newInstance(availabilityList, available,
                        LaunchStockActivityAction(this@MusicPlayerActivity, availabilityList),
                        LaunchPaymentAction(this@MusicPlayerActivity, content), content, null)
                        .show(supportFragmentManager, "")
                } else {
                    // A single unavailable item goes straight to payment when it is paid or rental
                    userAvailability.availability?.firstOrNull {
                        // Looks up the user's availability record for the single id. If none is
                        // paid or rental, or the availability list is null, nothing is launched.
                        return@firstOrNull it.availabilityid == availabilityList[0] && (it.pricemodel == PriceModel.PAID || it.pricemodel == PriceModel.RENTAL) }?.also {
                        Intent(this@MusicPlayerActivity, PaymentActivity::class.java).apply {
                            putExtra("content", content)
                            putParcelableArrayListExtra("availability_list", arrayListOf(it))
                            // The payment list holds only the one matched record, so index 0
                            // selects it.
                            putExtra("selected_availability", defaultIndex)
                            putExtra("transactionpurpose", TransactionPurpose.PURCHASE.name)
                        }.also { intent ->
                            resultLauncher.launch(intent) }
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            musicService = null
        }

    }

    /**
     * Registered as a field initializer, so the registration happens on every creation, before the
     * activity starts, as the result API requires.
     */
    internal val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MusicPlayerResultCallback(this@MusicPlayerActivity)::onActivityResult
    )

    /**
     * Until the service connects, musicService is null and a tap does nothing.
     */
    internal val tracksAdapter = MusicTrackAdapter().also {
        it.contentClickListener = { content ->
            musicService?.loadAvailability(content)
        }
    }

    init {
        tagOf(MusicPlayerActivity::class)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The control view sees key events first. If it consumes the event, normal dispatch is
        // skipped.
        return if (event != null && findViewById<PlayerControlView>(R.id.playerControlView).dispatchKeyEvent(event))
            true
        else
            super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before restored
        // fragments attach.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(com.streamnxt.plus.R.layout.activity_music_player)
        findViewById<ImageButton>(R.id.imageButtonBack)?.setOnClickListener(
            BackClickListener(this))
        findViewById<AppCompatImageButton>(R.id.buttonPrevious)?.setOnClickListener(
            PlayerServiceClickListener(this))
        findViewById<AppCompatImageButton>(R.id.buttonNext)?.setOnClickListener(
            MusicPlayerClickListener(this))
        findViewById<RecyclerView>(R.id.recyclerViewTracks)?.adapter = tracksAdapter
    }

    override fun onStart() {
        super.onStart()
        // Bind only while no binding is held; onStop unbinds and clears the reference so the
        // next onStart binds again.
        if (!serviceBound) {
            bindService(
                MusicPlayerService.createIntent(this),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
            serviceBound = true
        }

        // Gson returns null for a missing extra, and then the service is not started. While the
        // extra is present, every onStart sends the content to the service again.
        Gson().fromJson(intent.getStringExtra("content"), Content::class.java)?.also {
            startService(Intent(this, MusicPlayerService::class.java).putExtra("content", it))
        }
    }

    override fun onStop() {
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
            // A normal unbind does not trigger onServiceDisconnected, so the reference is cleared
            // here. Without this, stale callbacks could reach a service this activity no longer
            // holds.
            musicService = null
        }
        super.onStop()
    }

    companion object {
        /**
         * The selected index sent to the payment screen.
         */
        const val defaultIndex = 0
    }
}
