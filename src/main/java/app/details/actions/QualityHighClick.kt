/*
 * Click listener that writes R.string.quality_high into the shared reference, replacing any
 * earlier choice.
 */
package app.details.actions

import android.view.View
import com.streamnxt.plus.R
import kotlin.jvm.internal.Ref

class QualityHighClick(private val selectedQuality: Ref.ObjectRef<Int>) : View.OnClickListener {
    override fun onClick(v: View?) {
        selectedQuality.element = R.string.quality_high
    }
}
