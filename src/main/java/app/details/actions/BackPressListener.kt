/*
 * Turns a view click into a back press on the activity that currently hosts the given details
 * fragment.
 */
package app.details.actions

import android.view.View
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class BackPressListener(val fragment: DetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.requireActivity().onBackPressed()
    }
}
