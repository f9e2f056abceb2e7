/*
 * Shows a bottom sheet that lists the countries given to newInstance, with a search field that
 * filters them. The CountryAdapter is built in a coroutine on the main dispatcher and attached to
 * the RecyclerView. Its selection callback dismisses the sheet and then passes the chosen Country
 * to listener. Text typed in the search field goes to the adapter's filterCountries, and
 * onDestroyView cancels any coroutine still pending.
 */
package com.melvebex.vlive.android.ui.profile.chooseprofile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.country.selection.CountryAdapter
import com.api.model.Country
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvebex.vlive.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Dialog for selecting country
 */
class CountrySelectionDialog : BottomSheetDialogFragment() {

    private var listener: ((Country) -> Unit)? = null
    private var adapter: CountryAdapter? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    private var countries: List<Country> ?= emptyList()

    @Keep
    companion object {

        /**
         * Create new instance for dialog
         */
        fun newInstance(
            listener: (Country) -> Unit,
            countries:List<Country> ?= null
        ): CountrySelectionDialog {
            return CountrySelectionDialog().apply {
                this.listener = listener
                // A null list becomes empty, so the non-null assertion in onViewCreated holds for
                // instances made here.
                this.countries = countries ?: emptyList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_country_selectin, container, false)
    }

    override fun onDestroyView() {
        // Cancels only the children, so the scope stays usable. A launched block that has not run
        // yet would otherwise call requireView on a destroyed view.
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dispatchers.Main posts this block rather than running it at once, so the adapter is set
        // after onViewCreated returns. Until then adapter is null and the search watcher's safe
        // call does nothing.
        scope.launch {
            adapter = CountryAdapter(countries!!, Country("", "", "+91"))
            adapter?.onCountrySelected = {
                dismiss()
                listener?.invoke(it)
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView_country)
                .setAdapter(adapter)

        }

        requireView().findViewById<AppCompatEditText>(R.id.edit_text_search)
        ?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                adapter?.filterCountries(s?.toString())
            }
        })

        dialog?.show()
    }
}
