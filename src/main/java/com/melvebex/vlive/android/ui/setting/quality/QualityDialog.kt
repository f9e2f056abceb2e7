/*
 * Shows a bottom-sheet dialog for picking the download quality from a fixed list of three options
 * (high, medium and low). The presenter gives the stored quality, which init turns into a starting
 * list position for the adapter. Later taps in the adapter record the chosen resource id in
 * selectedQuality for the close and confirm listeners. The presenter is attached to this view once
 * the view exists, and each resume logs the screen to the tracker.
 */
package com.melvebex.vlive.android.ui.setting.quality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.tracking.TrackerWrapper
import app.injection.repository.QualityPresenter
import app.injection.repository.QualityView
import app.setting.quality.QualityCancelListener
import app.setting.quality.QualityCloseListener
import app.setting.quality.QualityConfirmClickListener
import app.setting.quality.adapter.QualityAdapter
import com.api.model.content.Quality
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog
import kotlinx.android.synthetic.main.dialog_quality.*

class QualityDialog : VliveBottomSheetDialog<QualityPresenter>(), QualityView {

    // String resource id of the option the user last tapped, or null while nothing has been tapped
    // since the dialog opened.
    internal var selectedQuality: Int? = null
    private var qualityAdapter: QualityAdapter? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_quality, container, false)
    }

    override fun init() {
        imageButtonClose?.setOnClickListener(QualityCloseListener(this))
        buttonChangeQuality?.setOnClickListener(QualityConfirmClickListener(this))
        // Position of the stored quality in the list below
        var initialQualityIndex: Int = when (presenter().getSelectedQuality()) {
            R.string.quality_high -> INITIAL_QUALITY_INDEX
            R.string.quality_medium -> INITIAL_QUALITY_INDEX + 1
            R.string.quality_low -> INITIAL_QUALITY_INDEX + 2
            else -> -1
        }

        val qList = arrayListOf(
                Quality(R.string.quality_high, ""),
                Quality(R.string.quality_medium, ""),
                Quality(R.string.quality_low, "")
        )

        // The adapter reports each tap through onQualitySelected, and the tapped Quality's name (a
        // string resource id) becomes the pending choice.
        qualityAdapter = QualityAdapter(qList, initialQualityIndex).apply {
            onQualitySelected = {
                selectedQuality = it.name
            }
        }

        rcvQuality?.adapter = qualityAdapter

        // A view keeps a single click listener, so this replaces the QualityCloseListener set at
        // the top of init for the close button.
        imageButtonClose.setOnClickListener(QualityCancelListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter().attachView(this)
    }

    override fun onResume() {
        super.onResume()
        val tracker = TrackerWrapper.getInstance()?.tracker
        // The tracker is optional; if TrackerWrapper has no instance, nothing is logged.
        tracker?.logFragment(this, "Select Download Quality")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_QUALITY_INDEX = 0
    }
}
