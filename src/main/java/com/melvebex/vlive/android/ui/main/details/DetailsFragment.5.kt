package com.melvebex.vlive.android.ui.main.details

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.lifecycle.lifecycleScope
import com.api.model.FireContent
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import app.details.pager.DetailPagerAdapter
import app.details.presenter.DetailsPresenter
import app.details.presenter.DetailsView
import app.core.client.mobile.util.AppUtils
import kotlinx.coroutines.launch
import java.util.Locale

class DetailsFragment : VLiveFragment<DetailsPresenter>(), DetailsView,
    LoginDialogBottomSheet.LoginDialogListener,
    ChooseProfileDialogFragment.ProfileSelectionListener, ManageProfileDialog.ManageProfileCallback,
    DialogInterface.OnClickListener {

    lateinit var content: Content
    var buttonText: String? = null
    var objectId: String? = null
    var hasPendingAction: Boolean = false
    var hasPendingFavAction: Boolean = false
    var related_contents: List<Content>? = null
    var detailsAdapter: DetailPagerAdapter? = null
    var isFavorite: Boolean? = false


    fun observeResumeProgress() {
        // Emissions are observed against the view lifecycle, so the requireView() calls below only
        // run while the view exists. A null emission falls back to the text built from content
        // alone.
        presenter().getFireContent(content)?.observe(viewLifecycleOwner, { data: FireContent? ->
            if (data != null) {
                data.watchedduration?.let { watchDuration ->
                    if (data.status == "INPROGRESS"
                        && watchDuration != 0L
                    ) {
                        // The general progress bar is updated and then hidden, and the resume bar
                        // inside progressLayout is shown in its place.
                        requireView().findViewById<ProgressBar>(R.id.progressBar)
                            ?.let { progressBar ->
                                progressBar.progress = AppUtils.percentOf(
                                    content.duration,
                                    watchDuration.toInt()
                                );
                            }
                        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                            View.GONE
                        val resumeProgress =
                            AppUtils.percentOf(
                                content.duration,
                                watchDuration.toInt()
                            )

                        // With 0 percent, progressLayout keeps whatever visibility it already had.
                        if (resumeProgress > 0) {
                            requireView().findViewById<ProgressBar>(R.id.progressBarResume)
                                ?.progress = resumeProgress
                            requireView().findViewById<LinearLayout>(R.id.progressLayout)
                                ?.visibility = View.VISIBLE
                        }


                    }
                }
                // This is launched in the fragment's lifecycleScope, not the view's, so it is tied
                // to the fragment's lifetime.
                lifecycleScope.launch {
                    updateWatchlistIcon(data)
                }
                if (data.episodes != null && data.episodes!!.isNotEmpty()) {
                    // Only the episode under the first key the map yields drives the progress and
                    // button text.
                    val content = data.episodes!!.getValue(data.episodes!!.keys.first())
                    val resumeProgress = AppUtils.percentOf(
                        content.duration,
                        content.watchedduration?.toInt()
                    )
                    if (resumeProgress > 0) {
                        requireView().findViewById<ProgressBar>(R.id.progressBarResume)
                            .run {
                                progress = resumeProgress
                                requireView().findViewById<LinearLayout>(R.id.progressLayout)?.visibility =
                                    View.VISIBLE
                            }
                    }
                    // This is computed before the status check. For example, a duration of 1800
                    // and a watched duration of 600 leave 1200.
                    val leftOver: Int? = content.duration?.minus(content.watchedduration!!.toInt())

                    if (
                        content.status == "INPROGRESS"
                        && (content.watchedduration != null
                                && content.watchedduration != 0L)
                    ) {
                        // When leftOver is not positive, objectId keeps its previous value.
                        if (leftOver!! > 0)

                            // The text starts with a space, e.g. " <duration> left".
                            objectId = StringBuilder().append(
                                ' '
                            ).append(
                                AppUtils.formatDurationText(
                                    leftOver,
                                    requireContext(),
                                    true
                                )
                            ).append(' ').append(getString(com.streamnxt.plus.R.string.left)).toString()
                        // When isFavorite is true, only the episode number is shown. Otherwise the
                        // season and the episode are shown. A missing number becomes an empty
                        // string.
                        buttonText = StringBuilder().append(getString(com.streamnxt.plus.R.string.resume)).append(' ')
                            .append(
                                when (isFavorite) {
                                    true -> getString(
                                        com.streamnxt.plus.R.string.track,
                                        content.episodenum ?: ""
                                    ).trim()
                                    else -> getString(
                                        com.streamnxt.plus.R.string.resume_title,
                                        content.seasonnum ?: "",
                                        content.episodenum ?: ""
                                    ).trim()
                                }
                            ).toString()
                    } else {
                        buttonText = StringBuilder().append(getString(com.streamnxt.plus.R.string.watch)).append(' ')
                            .append(
                                when (isFavorite) {
                                    true -> getString(
                                        com.streamnxt.plus.R.string.track,
                                        content.episodenum ?: ""
                                    ).trim()
                                    else -> getString(
                                        com.streamnxt.plus.R.string.resume_title,
                                        content.seasonnum ?: "",
                                        content.episodenum ?: ""
                                    ).trim()
                                }
                            ).toString()
                    }
                } else {
                    // For a single title, the remainder is taken from the fragment's content
                    // duration, not from the emitted data.
                    if (data.status == "INPROGRESS"
                        && data.watchedduration != null && data.watchedduration != 0L
                    ) {
                        val leftOver =
                            content.duration - data.watchedduration!!.toInt()
                        if (leftOver > 0) {
                            objectId = AppUtils.formatDurationText(
                                leftOver,
                                requireContext(),
                                true
                            ) + " " + getString(
                                com.streamnxt.plus.R.string.left
                            )
                        }
                        // The text ends with a trailing space and has no title after it.
                        buttonText = getString(com.streamnxt.plus.R.string.resume) + " "
                    } else {
                        // A null status means never started. Any other status, including
                        // INPROGRESS with a zero watched duration, gets the watch-again text.
                        buttonText =
                            if (data.status == null)
                                getString(com.streamnxt.plus.R.string.watch_now)
                            else
                                getString(com.streamnxt.plus.R.string.watch_again)
                    }

                }
            } else {
                // When no data arrives, an earlier computed label is kept rather than overwritten.
                buttonText = if (buttonText != null) {
                    buttonText
                } else {
                    if (content.episodeNum != null) {
                        StringBuilder().append(getString(com.streamnxt.plus.R.string.watch)).append(' ').append(
                            when (isFavorite) {
                                true -> getString(
                                    com.streamnxt.plus.R.string.track,
                                    content.episodeNum ?: ""
                                ).trim()
                                else -> getString(
                                    com.streamnxt.plus.R.string.resume_title,
                                    content.seasonCount ?: "",
                                    1
                                ).trim()
                            }
                        ).toString()
                    } else {
                        getString(
                            com.streamnxt.plus.R.string.watch_now_resume
                        )

                    }
                }
            }
            // The regular and live toggles are always set together. Null data clears all four.
            when (data?.likestatus) {
                "LIKE" -> {
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                        .isChecked = false

                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                        .isChecked = false
                }
                "DISLIKE" -> {
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                        .isChecked = true
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                        .isChecked = false
                }
                else -> {

                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textDislike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLiveDislike)
                        .isChecked = false
                    requireView().findViewById<AppCompatCheckedTextView>(R.id.textLikeLive)
                        .isChecked = false

                }
            }
            if (content.objectType === ObjectType.SERIES) {
                // Series need no extra handling here.
            }
            // This runs after every emission, once buttonText and objectId have been updated.
            updateResumeButton(null)
        })

    }


    /**
     * Returns true when the content may be shown. The result is never null. It starts as true, and
     * an exception keeps whatever value had been set before it.
     */
    fun checkParentalRating(content: Content): Boolean? {
        var parental_flag = true
        try {
            // "A" is the profile rating used when the profile has none, the parental flag is off,
            // or parental control is disabled in the app config.
            var pgRating = "A"
            if (presenter().getCurrentProfile().pgrating != null && presenter().getCurrentProfile()
                    .pgrating!!.isNotEmpty() == true && prefManager.checkParentalFlag == true
            ) {
                val model = if ((prefManager.appConfig?.featureEnabled
                        ?.isParentalControlEnabled == true)
                ) presenter().getCurrentProfile().pgrating
                else "A"
                if (model != null) {
                    pgRating = model
                }
            } else {
                pgRating = "A"
            }
            // Content with no rating, or a parental flag that is off, is always allowed.
            if (content.pgRating != null && content.pgRating!!.isNotEmpty() == true && prefManager.checkParentalFlag == true) {
                // Content is allowed when its rating is among the codes derived from the profile
                // rating. A null code list allows everything.
                val ratingList = pgRating?.let { AppUtils.getRatingCodes(it) }
                parental_flag =
                    if (ratingList == null) true else ratingList.contains(
                        content.pgRating
                    )
                // A rating of "all", in any case, is always allowed. Locale.ENGLISH keeps the
                // lowercasing independent of the device locale.
                parental_flag = parental_flag ||
                    content.pgRating?.lowercase(Locale.ENGLISH)
                        .equals("all")
            }
        } catch (e: Exception) {

        }
        // The result follows the rating checks above.
        return parental_flag
    }


}
