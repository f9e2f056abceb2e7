/*
 * Binds a list of Profile items into chooser rows. Each row shows a circular picture or a
 * placeholder, the profile name and a line describing the profile's rating restriction.
 * getItemCount reports one more than the list size, so RecyclerView always asks for a trailing
 * extra row. onBindViewHolder makes that row INVISIBLE, so it keeps its space but shows nothing.
 * Taps on a row go to a ProfileClickListener, which is given both the adapter and the bound
 * profile.
 */
package app.parentalcontrol.pin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.api.model.subscriber.Profile
import com.melvebex.vlive.android.R as VLiveR
import com.streamnxt.plus.R
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.isNotNull
import app.ui.common.accentColors
import app.ui.common.rollDice

class ProfileAdapter(diffCallback: DiffUtil.ItemCallback<Profile>) :
    ListAdapter<Profile, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * A ViewHolder describes an item view and metadata about its place within the RecyclerView
     */
    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Nullable selection callback that callers can set. It is public, so ProfileClickListener can
     * reach it through the adapter it receives.
     */
    var onProfileSelected: ((Profile) -> Unit)? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileViewHolder -> {
                // Reads the holder's adapterPosition rather than the position parameter. On
                // NO_POSITION, binding stops and the view is left as it was.
                val holderPos = holder.adapterPosition
                if (holderPos == RecyclerView.NO_POSITION) {
                    return
                }
                // regular item
                if (holderPos < currentList.size) {
                    // Positions 0 to size-1 are real profiles. For example, with 3 profiles the
                    // item count is 4, and position 3 is the extra row hidden in the else branch.
                    val currentItem = getItem(holderPos)
                    // Resets visibility because a recycled holder may previously have been the
                    // hidden extra row.
                    holder.itemView.visibility = View.VISIBLE
                    with(holder.itemView) {
                        // The white circular background together with the 5-pixel padding below
                        // leaves a ring around the picture.
                        findViewById<AppCompatImageView>(VLiveR.id.imgProfile).background =
                            ContextCompat.getDrawable(context, R.drawable.circular_bg_white)
                        findViewById<AppCompatImageView>(VLiveR.id.imgProfile).setPadding(5, 5, 5, 5)
                        // With a picture, it is loaded and circle-cropped into the same image
                        // view. Without one, the placeholder branch runs.
                        if (currentItem.picture.isNotNull())
                            findViewById<AppCompatImageView>(VLiveR.id.imgProfile).getAppComponentFromView().load(currentItem.picture).circleCrop()
                                .into(findViewById<AppCompatImageView>(VLiveR.id.imgProfile))
                        else {
                            // Clears any image left over from a recycled row before the
                            // placeholder loads.
                            findViewById<AppCompatImageView>(VLiveR.id.imgProfile).setImageResource(0)
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.circle
                            )?.setTint(accentColors[rollDice()])
                            findViewById<AppCompatImageView>(VLiveR.id.imgProfile).getAppComponentFromView()
                                .load(R.drawable.ic_profile_placeholder).circleCrop()
                                .into(findViewById<AppCompatImageView>(VLiveR.id.imgProfile))
                            // The short name is filled in, but its view is then set to GONE, so
                            // only the placeholder icon shows.
                            findViewById<AppCompatTextView>(VLiveR.id.textProfileShortName).text =
                                currentItem.getShortName()
                            findViewById<AppCompatTextView>(VLiveR.id.textProfileShortName).visibility = View.GONE
                        }
                        // This is the only lookup using a safe call, so the row still binds if the
                        // layout has no name view.
                        findViewById<AppCompatTextView>(VLiveR.id.txt_profile_name)?.text = currentItem.profileName
                        // A null or empty rating, or "all" in any letter case such as "ALL", shows
                        // the no-restrictions text. Any other value, for example "PG-13", is
                        // formatted into the show_content_rated string.
                        findViewById<AppCompatTextView>(VLiveR.id.restrictionTxt).text =
                            if (currentItem.pgrating.isNullOrEmpty() || currentItem.pgrating.equals(
                                    "all", true
                                )
                            )
                                context.getString(R.string.no_view_restrictions)
                            else
                                context.getString(
                                    R.string.show_content_rated,
                                    currentItem.pgrating ?: ""
                                )
                        // A new listener is created on every bind and captures this row's profile,
                        // so a tap always refers to the profile currently bound.
                        findViewById<ConstraintLayout>(VLiveR.id.item)
                            .setOnClickListener(ProfileClickListener(this@ProfileAdapter, currentItem))
                    }
                } else
                    holder.itemView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProfileViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_choose_parental_profile,
                parent,
                false
            )
        )

    /**
     * The +1 adds the trailing invisible row that onBindViewHolder handles.
     */
    override fun getItemCount(): Int = currentList.size + 1
}
