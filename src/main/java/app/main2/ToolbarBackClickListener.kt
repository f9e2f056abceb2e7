/*
 * On click, clears the toolbar's navigation icon first and then hands off to the activity's back
 * handling.
 */
package app.main2

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.melvebex.vlive.android.R

class ToolbarBackClickListener(private val activity: BaseMainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        activity.onBackPressed()
    }
}
