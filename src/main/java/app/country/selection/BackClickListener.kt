/*
 * Click handler that pops the top back-stack entry of the country selection fragment's parent
 * fragment manager.
 */
package app.country.selection

import android.view.View
import com.melvebex.vlive.android.ui.login.country_code_selection.CountrySelectionFragment

class BackClickListener constructor(private val fragment: CountrySelectionFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        fragment.parentFragmentManager.popBackStack()
    }
}
