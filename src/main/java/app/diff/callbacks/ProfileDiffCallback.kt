/*
 * Compares Profile entries for DiffUtil.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.api.model.subscriber.Profile

class ProfileDiffCallback : DiffUtil.ItemCallback<Profile>() {
	override fun areItemsTheSame(oldItem: Profile, newItem: Profile): Boolean {
		// Uses === reference identity, not equals, on id, name and default flag, and all three
		// must hold for the entries to be paired.
		return (oldItem.profileId === newItem.profileId && oldItem.profileName === newItem.profileName && oldItem.hasDefaultProfile === newItem.hasDefaultProfile)
	}
	
	override fun areContentsTheSame(oldItem: Profile, newItem: Profile): Boolean {
		return oldItem == newItem
	}
	
}
