/*
 * Forwards the plan and the try-now button's tag, as a header title, to the adapter's selection
 * callback on click.
 */
package app.plans.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.api.model.plan.Plan
import com.melvebex.vlive.android.R

class TryNowClickListener(private val view: View, private val plan: Plan, private val options: PlanListAdapter): View.OnClickListener {
    override fun onClick(v: View?) {
        val btn = view.findViewById<AppCompatButton>(R.id.buttonTryNow)
        // With no button or no tag, the title becomes the text "null".
        val planHeaderTitle = btn?.tag.toString()
        options.onPlanSelected?.invoke(plan, planHeaderTitle)
    }
}
