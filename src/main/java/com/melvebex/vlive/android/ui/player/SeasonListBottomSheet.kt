/*
 * Bottom sheet that lists seasons passed in through its arguments and offers a send button.
 * newInstance stores the seasons in the fragment arguments, which the framework keeps across
 * recreation. onCreateView inflates the layout. onViewCreated then sets the title, hands the list
 * to the adapter and attaches one shared click listener to the button.
 */
package com.melvebex.vlive.android.ui.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import com.api.model.Season
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.streamnxt.plus.R

import app.databinding.LanguageDialogBinding
import app.player.ui.SeasonAdapter
import app.player.ui.SeasonListClickListener

class SeasonListBottomSheet : BottomSheetDialogFragment() {

    private val adapter by lazy { SeasonAdapter() }
    private var binding: LanguageDialogBinding? = null

    /**
     * A mutable value kept on the class, so it outlives any single sheet and is visible from Java
     * as a static field.
     */
    @Keep
    companion object {
        /** Read by the send button's shared listener, SeasonListClickListener. */
        @JvmField
        var initialState = 0

        /**
         * Create the sheet through this so the list sits in the arguments under the key that
         * onViewCreated reads back.
         */
        fun newInstance(season: ArrayList<Season>) = SeasonListBottomSheet().apply {
            val args = Bundle()
            args.putParcelableArrayList("KEY_SEASON", season)
            arguments = args
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LanguageDialogBinding.inflate(inflater, container, false)
        return binding?.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            titleView.text = getString(R.string.select_season_to_download)

            recyclerView.adapter = adapter
            adapter.submitList(arguments?.getParcelableArrayList<Season>("KEY_SEASON"))

            button.apply {
                text = getString(R.string.send_now)
                // The listener is one shared object and is given no reference to this sheet.
                setOnClickListener(SeasonListClickListener.INSTANCE)
            }
        }
    }

}
