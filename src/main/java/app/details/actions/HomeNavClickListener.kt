/*
 * Click listener that sets the host activity's bottom navigation selected item id to 0.
 */
package app.details.actions

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.DetailsFragment

class HomeNavClickListener(private val fragment: DetailsFragment) : View.OnClickListener {
    /**
     * Both casts throw if the context is null or not a MainActivity, or if the found view is not a
     * BottomNavigationView.
     */
    override fun onClick(v: View?) {
        ((fragment.context as MainActivity).findViewById<View>(R.id.bottomNavigationView) as BottomNavigationView).selectedItemId = 0
    }
}
