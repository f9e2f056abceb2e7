/*
 * When run, simulates a tap on the activity's buttonLogout, invoking whatever click listener that
 * button has.
 */
package app.main2

import androidx.appcompat.widget.AppCompatButton
import com.melvebex.vlive.android.R

class LogoutClickTask(private val activity: BaseMainActivity) : Runnable {
    override fun run() {
        activity.findViewById<AppCompatButton>(R.id.buttonLogout).performClick()
    }
}
