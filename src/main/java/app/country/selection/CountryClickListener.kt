package app.country.selection

import android.view.View
import app.content.util.AppUtils
import com.api.model.Country

class CountryClickListener constructor(
    private val view: View,
    private val adapter: CountryAdapter,
    private val country: Country
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Hides the keyboard using the row view passed at construction, not the click argument.
        AppUtils.hideKeyboard(this.view.context, this.view)
        // Nothing happens when onCountrySelected is unset.
        adapter.onCountrySelected?.invoke(country)
    }
}
