/*
 * Forwards the plan and the renew button's tag, as a header title, to the adapter's selection
 * callback on click.
 */
package app.plans.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.api.model.plan.Plan
import com.melvebex.vlive.android.R

class RenewClickListener(private val view: View, private val plan: Plan?, private val options: PlanListAdapter): View.OnClickListener {
    override fun onClick(v: View?) {
        val btn = view.findViewById<AppCompatButton>(R.id.button_renew)
        // With no button or no tag, the title becomes the text "null", not a null value.
        val planHeaderTitle = btn?.tag.toString()
        // A null plan or an unset callback makes the click do nothing.
        if (plan != null) {
            options.onPlanSelected?.invoke(plan, planHeaderTitle)
        }
    }
}
