/*
 * Shows a searchable country list and sends the picked country's code back to the screen that
 * opened it. In init the presenter loads countries on the IO dispatcher. Results come back through
 * bindCountry, apiError, showProgress and hideProgress, and each of these posts its UI work onto a
 * Main-dispatcher scope. onCreateView creates the binding, so init, which uses it with !!, must
 * run after that. onViewCreated attaches this view to the presenter, and onDestroyView cancels any
 * UI work still queued.
 */
package com.melvebex.vlive.android.ui.login.country_code_selection

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import app.sdk.network.ApiError
import app.databinding.ToolbarBinding
import app.country.selection.BackClickListener
import app.country.selection.CountryAdapter
import app.di.session.CountryPresenter
import app.di.session.CountryView
import com.api.model.Country
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.isNotNull
import app.content.util.showToastMessage

class CountrySelectionFragment : VLiveFragment<CountryPresenter>(), CountryView {

    var binding: ToolbarBinding? = null
    var adapter: CountryAdapter? = null
    /**
     * Main-dispatcher scope, so presenter callbacks that may arrive from the IO launch in init
     * touch views only on the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * A toast appears only when both the error and its reason are non-null.
     */
    override suspend fun apiError(error: ApiError) {
        error.apply {
            if (this.isNotNull()) {
                if (this?.reason.isNotNull()) {
                    scope.launch {
                        requireContext().showToastMessage(error.reason)
                    }
                }

            }
        }
    }

    override suspend fun bindCountry(countries: List<Country>) {
        // Reads the preselected country from the "country" argument, if one was passed.
        val ph = arguments?.getParcelable<Parcelable>("country") as? Country
        // Move the preselected country to the top of the list
        ph?.let {
            (countries as? MutableList<Country>)?.let { list ->
                list.remove(it)
                list.add(0, it)
            }
        }
        scope.launch {
            adapter = CountryAdapter(
                countries,
                selectedCountry = arguments?.getParcelable<Country>("country")
            )
            // Selecting a country publishes its code under "country_code" and pops this fragment,
            // so the caller's result listener receives it.
            adapter?.onCountrySelected = {
                setFragmentResult(
                    "result_listener_request_key",
                    bundleOf("country_code" to it)
                )
                parentFragmentManager.popBackStack()


            }
            binding!!.listView.adapter = adapter
        }
    }

    override fun init() {

        binding!!.toolbar.setNavigationOnClickListener(BackClickListener(this))

        // Each edit re-filters the list. Typing before bindCountry creates the adapter has no
        // effect.
        binding?.searchField?.doAfterTextChanged { editable: Editable? ->
            adapter?.filterCountries(editable?.toString())


        }
        scope.launch(Dispatchers.IO) {
            presenter().loadCountries()
        }
    }

    override suspend fun showProgress() {
        scope.launch {
            showPaymentProgress(loadDialog)
        }
    }

    override suspend fun hideProgress() {
        scope.launch {
            loadDialog.dismissIfShowing()
        }
    }

    /**
     * Cancels UI coroutines still queued on the scope before the view is torn down.
     */
    override fun onDestroyView() {
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter().attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with no parent, then binds ToolbarBinding to reach toolbar, searchField and
        // listView.
        val rootView = layoutInflater.inflate(R.layout.fragment_country_selectin, null, false)
        val binding = ToolbarBinding.bind(rootView)
        this.binding = binding
        return this.binding!!.root

    }
}
