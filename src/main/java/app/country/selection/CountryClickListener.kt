/*
 * On a row tap, hides the keyboard for the row view, then hands the row's country to the adapter's
 * onCountrySelected callback if one is set.
 */
package app.country.selection

import android.view.View
import com.api.model.Country
import app.content.util.hideKeyboard

class CountryClickListener constructor(
    private val view: View,
    private val adapter: CountryAdapter,
    private val country: Country
) : View.OnClickListener {
    override fun onClick(view: View) {
        this.view.context.hideKeyboard(this.view)
        adapter.onCountrySelected?.invoke(country)
    }
}
