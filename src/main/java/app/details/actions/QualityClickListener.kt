/*
 * On each click, stores R.string.quality_medium in the shared Ref holder, whichever view was
 * clicked.
 */
package app.details.actions

import android.view.View
import com.streamnxt.plus.R
import kotlin.jvm.internal.Ref

class QualityClickListener(private val selectedQuality: Ref.ObjectRef<Int>) : View.OnClickListener {
    override fun onClick(view: View?) {
        selectedQuality.element = R.string.quality_medium
    }
}
