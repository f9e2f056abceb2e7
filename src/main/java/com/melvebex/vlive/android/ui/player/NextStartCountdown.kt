/*
 * Shows a ten-second countdown in a text view telling the viewer when the next item will start,
 * with part of the message coloured. On each tick it picks a string resource from the content's
 * tags and its season and episode numbers, and fills in the whole seconds left. It then picks a
 * highlight range from the same case and the app language, and sets the coloured text on the view.
 * Nothing happens until start() is called on the timer.
 */
package com.melvebex.vlive.android.ui.player

import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.api.model.content.Content
import com.streamnxt.plus.R

import app.content.util.isNotNull
import app.ui.common.hasCtMusicTag
import app.ui.common.hasShortsOrKidsTag

/**
 * Runs for 10000 ms with a tick about every 1000 ms, so the shown count goes from roughly 10 down
 * to 1.
 */
class NextStartCountdown(
    private val content: Content?,
    private val activity: PlayerActivity,
    private val view: AppCompatTextView
) : CountDownTimer(10000, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Seconds are whole numbers by integer division, so 9400 ms left shows 9. Music tags win
        // over shorts or kids tags, which win over series numbers. A season number with no episode
        // number falls back to the movie wording, as does content with none of these.
        val ss =
            if (content?.tags.hasCtMusicTag()) {
                activity.getString(
                    R.string.next_track_starts_after,
                    (millisUntilFinished / 1000).toString()
                )
            } else if (content?.tags.hasShortsOrKidsTag()) {
                activity.getString(
                    R.string.next_video_starts_after,
                    (millisUntilFinished / 1000).toString()
                )
            } else if (content?.seasonNum.isNotNull()) {
                if (content?.episodeNum.isNotNull()) {
                    activity.getString(
                        R.string.next_episode_starts_after,
                        (millisUntilFinished / 1000).toString()
                    )
                } else {
                    activity.getString(
                        R.string.next_movie_starts_after,
                        (millisUntilFinished / 1000).toString()
                    )
                }
            } else {
                activity.getString(
                    R.string.next_movie_starts_after,
                    (millisUntilFinished / 1000).toString()
                )
            }

        // These are fixed character offsets into the chosen string, and the case order must match
        // the string choice above or the range lands on the wrong text. For "mar" the start is 11,
        // 13 or 14 depending on the case; for any other language it is 24, or 26 for an episode.
        val startIndex =
            when {
                content?.tags.hasCtMusicTag() -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        11
                    } else {
                        24
                    }
                }
                // Shorts or kids tags are excluded so this case matches the episode wording above,
                // which is chosen only when those tags are absent.
                !content?.tags.hasShortsOrKidsTag() && content?.seasonNum.isNotNull() && content?.episodeNum.isNotNull() -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        13
                    } else {
                        26
                    }
                }
                content?.tags.hasShortsOrKidsTag() -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        14
                    } else {
                        24
                    }
                }
                else -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        14
                    } else {
                        24
                    }
                }
            }

        // For "mar" the range ends at a fixed offset. For other languages it runs to the end of
        // the string, so everything from the start index on is highlighted.
        val endIndex =
            when {
                content?.tags.hasCtMusicTag() -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        19
                    } else {
                        ss.length
                    }
                }
                !content?.tags.hasShortsOrKidsTag() && content?.seasonNum.isNotNull() && content?.episodeNum.isNotNull() -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        21
                    } else {
                        ss.length
                    }
                }
                content?.tags.hasShortsOrKidsTag() -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        22
                    } else {
                        ss.length
                    }
                }
                else -> {
                    if (activity.prefManager.appLanguage == "mar") {
                        22
                    } else {
                        ss.length
                    }
                }
            }

        // setSpan throws if the range falls outside the string, for example when a translation is
        // shorter than the fixed offsets. The catch then skips the update, and the view keeps its
        // previous text.
        try {
            val spannable = SpannableString(ss)
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        activity,
                        R.color.c_jazz_berry_2
                    )
                ), startIndex, endIndex, 0
            )
            view.text = spannable
        } catch (e: Exception) {
        }
    }

    /**
     * Nothing changes at the end, so the view keeps the text from the last tick.
     */
    override fun onFinish() {
        // do nothing
    }
}
