/*
 * Resets the main screen: clears the fragment back stack, rebuilds the logout layout, then closes
 * the start-side drawer only if it is open.
 */
package app.main2

import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.MainActivity

internal class CloseDrawerCoroutine(private val activity: MainActivity) {
    fun run() {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name this pops every entry on the back
        // stack.
        activity.supportFragmentManager.popBackStack(null, 1)
        activity.setupLogoutLayout()
        val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START)
        }
    }
}
