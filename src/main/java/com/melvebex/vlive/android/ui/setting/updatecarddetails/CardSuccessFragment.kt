/*
 * Shows the card-update success screen and connects it to the UpdateCardViewModel shared across
 * the activity. Once the view exists, onViewCreated fetches that shared view model, registers a
 * CardSuccessStatusObserver on referenceIdLive with viewLifecycleOwner, and wires the next button
 * to a CardSuccessClickListener. The view model reference is dropped in onStop and fetched again
 * in onStart, while the view lookup cache lives from first lookup until onDestroyView.
 */
package com.melvebex.vlive.android.ui.setting.updatecarddetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.common.observeOnce
import app.ui.setting.updatecard.CardSuccessClickListener
import app.ui.setting.updatecard.CardSuccessStatusObserver
import app.ui.setting.updatecard.UpdateCardViewModel
import com.melvebex.vlive.android.R

class CardSuccessFragment : Fragment() {

    var viewModel: UpdateCardViewModel? = null

    /**
     * Maps view ids to views found by findCachedViewById; it only ever holds views of one inflated
     * layout, so it must be emptied when that layout goes away.
     */
    val cachedViews = mutableMapOf<Int, View>()

    @Keep
    companion object {
        fun newInstance(): CardSuccessFragment {
            return CardSuccessFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_cardsuccess, container, false)
    }

    override fun onDestroyView() {
        // Cleared before the view hierarchy is released so a recreated view never receives stale
        // views from the previous layout.
        cachedViews.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // ViewModelProvider is keyed to the activity, so this returns the same UpdateCardViewModel
        // instance that the other update-card fragments use.
        viewModel = ViewModelProvider(requireActivity()).get(UpdateCardViewModel::class.java)
    }

    override fun onStop() {
        super.onStop()
        // Set again in onStart, so no viewModel?. call is skipped while the screen shows.
        viewModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetched here as well because onViewCreated runs before onStart, and the observer below
        // needs the view model already set.
        viewModel = ViewModelProvider(requireActivity()).get(UpdateCardViewModel::class.java)
        viewModel?.referenceIdLive?.observeOnce(viewLifecycleOwner, CardSuccessStatusObserver(this))
        (findCachedViewById(R.id.buttonNext) as AppCompatButton).setOnClickListener(
            CardSuccessClickListener(
                this
            )
        )
    }

    // Looks up a view of the current layout and caches it until the view is destroyed.
    fun findCachedViewById(id: Int): View? {
        cachedViews[id]?.let { return it }
        // Returns null without caching when the fragment has no view yet or the id is absent, so a
        // later call retries the lookup.
        val found = view?.findViewById<View>(id) ?: return null
        cachedViews[id] = found
        return found
    }

}
