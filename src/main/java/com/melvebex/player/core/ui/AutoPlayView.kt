/*
 * Shows an upcoming-media overlay whose countdown fires PLAY when it runs out, and passes button
 * taps to registered listeners. The init block reads the layout, duration and replay flag from XML
 * attributes, inflates the layout and wires the play, cancel and replay buttons to onClick. show()
 * makes the view visible and starts a coroutine on the main dispatcher that raises progress once
 * per interval and pushes it to the bar and text through updateProgress. Detaching pauses the
 * timer and records whether it was running, so onAttachedToWindow can resume from the kept
 * progress; hide() stops it and resets progress.
 */
package com.melvebex.player.core.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.melvebex.player.core.R
import com.melvebex.player.core.media.Media
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * Upcoming content view
 *
 */
class AutoPlayView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), View.OnClickListener {

    enum class Action { PLAY, CANCEL, REPLAY }

    // Listeners
    private val actionListeners: MutableList<(Action) -> Unit> by lazy { mutableListOf() }

    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var timerJob: Job? = null
    private var resumeOnAttach = false
    private var progress = 0L
    /**
     * Kept in seconds, the same unit as progress and the progress bar maximum.
     */
    private var totalDuration: Long = TimeUnit.SECONDS.toSeconds(DEFAULT_DURATION)
    private var enableReplay = true

    companion object {
        private const val DEFAULT_DURATION = 10L
        /**
         * Each loop pass adds one to progress and then waits this long, so progress counts
         * seconds.
         */
        private const val UPDATE_INTERVAL = 1_000L // 1 sec
    }

    var posterView: ImageView? = null
        private set
    private var titleView: TextView? = null
    private var buttonPlay: View? = null
    private var progressBar: ProgressBar? = null
    private var progressTextView: TextView? = null
    private var buttonCancel: View? = null
    private var buttonReplay: View? = null

    init {
        // In the layout preview nothing is inflated and every child view field stays null.
        if (!isInEditMode) {
            var layoutId = R.layout.mob_auto_play
            context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.AutoPlayView,
                0, 0
            ).apply {
                // A custom layout may be given; any id below that it lacks leaves its field null,
                // and the safe calls then skip that view.
                layoutId = getResourceId(R.styleable.AutoPlayView_layout_id, layoutId)
                val duration = getInteger(R.styleable.AutoPlayView_max_duration, DEFAULT_DURATION.toInt()).toLong()
                // Only sets totalDuration; the progress bar maximum is applied later in show().
                setDuration(duration, TimeUnit.SECONDS)
                val isEnableReplay = getBoolean(R.styleable.AutoPlayView_enable_replay, true)
                enableReplay(isEnableReplay)
                recycle()
            }
            LayoutInflater.from(context).inflate(layoutId, this)
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true

            posterView = findViewById(R.id.auto_poster)
            titleView = findViewById(R.id.auto_title)
            buttonPlay = findViewById(R.id.auto_play)
            progressBar = findViewById(R.id.auto_progress)
            progressTextView = findViewById(R.id.auto_progress_text)
            buttonCancel = findViewById(R.id.auto_cancel)
            buttonReplay = findViewById(R.id.auto_replay)
            buttonPlay?.setOnClickListener(this)
            buttonCancel?.setOnClickListener(this)
            buttonReplay?.setOnClickListener(this)
        }
    }

    /**
     * Add Action Listener
     *
     * @param listener - Action listener to add
     */
    fun addOnActionListener(listener: (Action) -> Unit) {
        actionListeners.add(listener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            resumeTimer()
        }
    }

    override fun onDetachedFromWindow() {
        // Read before cancelTimer clears timerJob; progress is not reset, so a later resume
        // continues from the same count.
        resumeOnAttach = timerJob?.isActive == true
        cancelTimer(false)
        super.onDetachedFromWindow()
    }

    /**
     * Cancel Timer
     *
     * @param reset - Reset progress to zero
     */
    fun cancelTimer(reset: Boolean) {
        // Progress is left as is unless reset is true.
        if (timerJob != null && timerJob?.isCompleted == false) {
            timerJob?.cancel()
            timerJob = null
        }
        if (reset) {
            progress = 0L
        }
    }

    /**
     * Enable Replay
     *
     * @param enable - True enable replay else is false
     */
    fun enableReplay(enable: Boolean) {
        this.enableReplay = enable
    }

    /**
     * Hide View
     */
    fun hide() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            // The title is cleared only on a visible-to-gone change, but the timer is stopped and
            // reset in every case.
            titleView?.text = ""
        }
        cancelTimer(true)
    }

    /**
     * Notifies the action listeners of the clicked child view's action
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Every registered listener is called, in the order added.
            R.id.auto_play -> actionListeners.forEach { it.invoke(Action.PLAY) }
            R.id.auto_cancel -> actionListeners.forEach { it.invoke(Action.CANCEL) }
            R.id.auto_replay -> actionListeners.forEach { it.invoke(Action.REPLAY) }
        }
    }

    /**
     * Resume Timer
     */
    fun resumeTimer() {
        // Resumes only if visible and progress is still below totalDuration.
        if (visibility == View.VISIBLE && progress < totalDuration) {
            startTimer(false)
        }
    }

    /**
     * Set duration with time unit
     *
     * @param duration - Duration value to start the timer
     * @param timeUnit - Time unit as seconds or milli seconds
     */
    fun setDuration(duration: Long, timeUnit: TimeUnit) {
        totalDuration = timeUnit.toSeconds(duration)
    }

    /**
     * Show Auto Play view with media details
     *
     * @param media - Media information
     */
    fun show(media: Media<*>) {
        // Calling show() while already visible keeps the current title but still restarts the
        // countdown from zero.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            titleView?.text = media.title
            progressBar?.max = totalDuration.toInt()
            buttonReplay?.visibility = if (enableReplay) View.VISIBLE else View.GONE
        }
        startTimer(true)
    }

    /**
     * Start Timer
     *
     * @param reset - Reset progress before starting
     */
    fun startTimer(reset: Boolean) {
        // Stops any earlier loop first, so at most one loop started here is held in timerJob and
        // changes progress.
        cancelTimer(reset)
        timerJob = coroutineScope.launch {
            while (true) {
                // With totalDuration 10 and progress starting at 0, the passes show 0 through 10
                // and the twelfth pass finds 11 > 10, so PLAY fires after about eleven seconds.
                if (progress > totalDuration) {
                    // Zeroed before the listeners run, so a timer restarted from a listener begins
                    // at zero.
                    progress = 0L
                    withContext(Dispatchers.Main) {
                        actionListeners.forEach { it.invoke(Action.PLAY) }
                    }
                    break
                }
                // Post-increment passes the value from before the increment to the display.
                val currentProgress = progress++
                updateProgress(currentProgress)
                delay(UPDATE_INTERVAL)
            }
        }
    }

    /**
     * Update the progress of bar
     *
     * @param progress Used to update progress changes
     */
    suspend fun updateProgress(progress: Long) {
        withContext(Dispatchers.Main) {
            progressBar?.let {
                // The animated setProgress overload exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    it.setProgress(progress.toInt(), true)
                } else {
                    it.progress = progress.toInt()
                }
            }
            progressTextView?.let {
                // Shows the seconds left: with totalDuration 10, progress 3 displays 7, and the
                // last pass displays 0.
                val displayProgress = (totalDuration - progress)
                it.text = "$displayProgress"
            }
        }
    }
}
