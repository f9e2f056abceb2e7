/*
 * Writes each observed profile count into textProfileCount, showing an empty string for null, and
 * does nothing if the view is missing.
 */
package app.main2

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.melvebex.vlive.android.R

class ProfileCountObserver(private val activity: BaseMainActivity) : Observer<Int?> {
    override fun onChanged(it: Int?) {
        activity.findViewById<AppCompatTextView>(R.id.textProfileCount)?.apply {
            text = it?.toString()
                    ?: ""
        }
    }
}
