/*
 * Shows a captcha challenge screen tied to the activity-scoped UpdateCardViewModel. onViewCreated
 * fetches the shared view model, registers a CaptchaImageObserver on captchaLive with the root
 * view and this fragment, and attaches a submit listener to the verify button and a refresh
 * listener to the text asking for other characters. The view model is cleared in onStop and
 * fetched again in onStart, and cached view lookups are dropped in onDestroyView.
 */
package com.melvebex.vlive.android.ui.setting.updatecarddetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.common.observeOnce
import app.ui.setting.updatecard.CaptchaImageObserver
import app.ui.setting.updatecard.CaptchaRefreshClickListener
import app.ui.setting.updatecard.CaptchaSubmitClickListener
import app.ui.setting.updatecard.UpdateCardViewModel
import com.melvebex.vlive.android.R

class VerifyCaptchaFragment : Fragment() {

    var viewModel: UpdateCardViewModel? = null

    val cachedViews = mutableMapOf<Int, View>()

    @Keep
    companion object {
        fun newInstance(): VerifyCaptchaFragment {
            return VerifyCaptchaFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_verifycaptcha, container, false)
    }

    override fun onDestroyView() {
        cachedViews.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The indexing operator is the same call as get(), returning the activity-wide instance.
        viewModel = ViewModelProvider(requireActivity())[UpdateCardViewModel::class.java]
    }

    override fun onStop() {
        super.onStop()
        // Null from here until the next onStart; listeners given this fragment see null if they
        // read viewModel in that window.
        viewModel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[UpdateCardViewModel::class.java]
        // CaptchaImageObserver receives both the root view and the fragment. The non-null casts
        // after this line throw if buttonVerify or text_another_characters is missing from the
        // layout, because findCachedViewById then returns null.
        viewModel?.captchaLive?.observeOnce(viewLifecycleOwner, CaptchaImageObserver(view, this))
        (findCachedViewById(R.id.buttonVerify) as AppCompatButton).setOnClickListener(
            CaptchaSubmitClickListener(this)
        )
        (findCachedViewById(R.id.text_another_characters) as AppCompatTextView)
            .setOnClickListener(
                CaptchaRefreshClickListener(
                    this
                )
            )
    }

    // Looks up a view of the current layout and caches it until the view is destroyed.
    fun findCachedViewById(id: Int): View? {
        cachedViews[id]?.let { return it }
        // A null result is not cached, so a lookup made before the view exists can still succeed
        // later.
        val found = view?.findViewById<View>(id) ?: return null
        cachedViews[id] = found
        return found
    }

}
