/*
 * Compares Plan entries for DiffUtil.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.api.model.plan.Plan

class PlanDiffCallback : DiffUtil.ItemCallback<Plan>() {
	override fun areItemsTheSame(oldItem: Plan, newItem: Plan): Boolean {
		// An entry counts as the same only while planid, planStatus and subscriptionstatus all
		// match, so a status change is seen as a remove plus an insert.
		return (oldItem.planid == newItem.planid && oldItem.planStatus == newItem.planStatus && oldItem.subscriptionstatus == newItem.subscriptionstatus)
	}
	
	override fun areContentsTheSame(oldItem: Plan, newItem: Plan): Boolean {
		return oldItem == newItem
	}
	
}
