/*
 * Shows a download control whose icon, progress bar and label match one of five states, and turns
 * a click into the listener action for the state shown. Each notify method sets the visible views
 * and the downloadState field together. The click handler reads only that field. setObserver
 * drives the notify methods from a LiveData of Offline, so the view follows the download without
 * manual calls. Clicks do nothing until a listener is set.
 */
package com.melvebex.player.exo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.offline.Download
import com.melvebex.player.exo.R
import com.melvebex.player.exo.download.DownloadTracker
import com.melvebex.player.exo.offline.Offline

class DownloadView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val download: ImageView
    private val downloadPauseResume: FrameLayout
    private val downloadProgress: ProgressBar
    private val downloadPause: ImageView
    private val downloadStart: ImageView
    private val downloadComplete: ImageView
    private val downloadQueue: ImageView
    private val downloadLabel: TextView
    /**
     * Stays DOWNLOAD until a notify method runs, so a click always sends the action for the last
     * state shown, not a fresh download status.
     */
    private var downloadState = State.DOWNLOAD
    private var downloadActionListener: DownloadActionListener? = null

    interface DownloadActionListener {
        fun onActionDownload()
        fun onActionPause()
        fun onActionResume()
        fun onActionQueued()
        fun onActionRemove()
    }

    init {
        // The optional layout attribute swaps the inflated layout; a replacement must still hold
        // views with all eight ids below, with matching types.
        val custom = context.obtainStyledAttributes(attributeSet, R.styleable.DownloadView)
        val layoutResource =
            custom.getResourceId(R.styleable.DownloadView_layout, R.layout.mob_download_view)
        // The id is already copied into a local, so the typed array can be released before
        // inflating.
        custom.recycle()
        LayoutInflater.from(context).inflate(layoutResource, this)
        download = findViewById(R.id.download)
        downloadPauseResume = findViewById(R.id.download_pause_resume)
        downloadProgress = findViewById(R.id.download_progress)
        downloadPause = findViewById(R.id.download_pause)
        downloadStart = findViewById(R.id.download_start)
        downloadComplete = findViewById(R.id.download_complete)
        downloadQueue = findViewById(R.id.download_queue)
        downloadLabel = findViewById(R.id.download_label)
        // Each click sends exactly one callback, e.g. a paused view calls onActionResume and a
        // completed one calls onActionRemove.
        setOnClickListener {
            when (downloadState) {
                State.DOWNLOAD -> downloadActionListener?.onActionDownload()
                State.QUEUE -> downloadActionListener?.onActionQueued()
                State.DOWNLOADING -> downloadActionListener?.onActionPause()
                State.PAUSED -> downloadActionListener?.onActionResume()
                State.COMPLETED -> downloadActionListener?.onActionRemove()
            }
        }
    }

    /**
     * The progress, pause and start views are left as they were because their parent group is
     * hidden.
     */
    fun notifyDefault() {
        downloadState = State.DOWNLOAD
        downloadPauseResume.visibility = GONE
        downloadComplete.visibility = GONE
        downloadQueue.visibility = GONE
        download.visibility = VISIBLE
        downloadLabel.setText(R.string.state_download)
    }

    fun notifyDownloadComplete() {
        downloadState = State.COMPLETED
        downloadPauseResume.visibility = GONE
        download.visibility = GONE
        downloadQueue.visibility = GONE
        downloadComplete.visibility = VISIBLE
        downloadLabel.setText(R.string.state_downloaded)
    }

    fun notifyDownloadQueued() {
        downloadState = State.QUEUE
        downloadPauseResume.visibility = GONE
        download.visibility = GONE
        downloadComplete.visibility = GONE
        downloadQueue.visibility = VISIBLE
        downloadLabel.setText(R.string.state_queued)
    }

    /**
     * The fraction is cut, not rounded, e.g. 42.9 becomes 42, and is read against the bar's max
     * from the layout.
     */
    fun notifyDownloading(progress: Float) {
        downloadState = State.DOWNLOADING
        download.visibility = GONE
        downloadComplete.visibility = GONE
        downloadQueue.visibility = GONE
        downloadPauseResume.visibility = VISIBLE
        downloadProgress.visibility = VISIBLE
        downloadPause.visibility = VISIBLE
        downloadStart.visibility = GONE
        downloadLabel.setText(R.string.state_downloading)
        downloadProgress.progress = progress.toInt()
    }

    /**
     * Same layout as downloading, except the start icon replaces the pause icon.
     */
    fun notifyPause(progress: Float) {
        downloadState = State.PAUSED
        download.visibility = GONE
        downloadComplete.visibility = GONE
        downloadQueue.visibility = GONE
        downloadPauseResume.visibility = VISIBLE
        downloadProgress.visibility = VISIBLE
        downloadPause.visibility = GONE
        downloadStart.visibility = VISIBLE
        downloadLabel.setText(R.string.state_paused)
        downloadProgress.progress = progress.toInt()
    }

    /**
     * Each call adds another observer bound to the owner's lifecycle and does not replace an
     * earlier one.
     */
    fun setObserver(
        lifecycleOwner: LifecycleOwner,
        liveData: LiveData<Offline>,
        listener: ((offline: Offline) -> Unit)? = null
    ) {
        liveData.observe(
            lifecycleOwner,
            object : Observer<Offline?> {
                override fun onChanged(offline: Offline?) {
                    if (offline != null) {
                        // Checks run in order. A stopped download with any stop reason other than
                        // PAUSE_REASON falls through to the default state, as does any other
                        // unlisted state.
                        if (offline.downloadState == Download.STATE_DOWNLOADING)
                            notifyDownloading(offline.downloadProgress)
                        else if (offline.downloadState == Download.STATE_QUEUED) {
                            notifyDownloadQueued()
                        } else if (offline.downloadState == Download.STATE_STOPPED && offline.stopReason == DownloadTracker.PAUSE_REASON) {
                            notifyPause(offline.downloadProgress)
                        } else if (offline.downloadState == Download.STATE_COMPLETED)
                            notifyDownloadComplete()
                        else
                            notifyDefault()
                        // Runs only for non-null values, after the view has already been updated.
                        listener?.invoke(offline)
                    } else {
                        // A null value resets the view without calling the listener.
                        notifyDefault()
                    }
                }
            }
        )
    }

    /**
     * Keeps a single listener, so a later call replaces the earlier one.
     */
    fun setOnDownloadActionListener(downloadActionListener: DownloadActionListener) {
        this.downloadActionListener = downloadActionListener
    }

    /**
     * One value per visual mode, and each maps to one listener callback.
     */
    enum class State {
        DOWNLOAD, QUEUE, DOWNLOADING, PAUSED, COMPLETED
    }
}
