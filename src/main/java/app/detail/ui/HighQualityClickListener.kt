/*
 * Stores the high-quality string resource id into the selection that is shared with the confirm
 * listener.
 */
package app.detail.ui

import android.view.View
import com.streamnxt.plus.R
import kotlin.jvm.internal.Ref

class HighQualityClickListener(private val selectedQuality: Ref.ObjectRef<Int?>) : View.OnClickListener {

    override fun onClick(v: View?) {
        selectedQuality.element = R.string.quality_high
    }
}
