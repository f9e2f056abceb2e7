/*
 * Click listener that dismisses the fragment's category dialog; it throws if categoryDialog is
 * null when the click arrives.
 */
package app.home.actions

import android.view.View
import com.melvebex.vlive.android.ui.main.home.HomeFragment

internal class HomeDialogDismissClick(private val fragment: HomeFragment) : View.OnClickListener {
    @Suppress("UNUSED_PARAMETER")
    override fun onClick(p0: View?) {
        fragment.categoryDialog!!.dismiss()
    }
}
