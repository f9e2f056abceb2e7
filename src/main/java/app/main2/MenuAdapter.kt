/*
 * Shows a list of Menu entries as rows with a localized title, an icon and an active or inactive
 * look. onCreateViewHolder picks one of two row layouts, and onBindViewHolder fills each row from
 * the shared menus list. The flag on each Menu decides its look, and every row gets a
 * MenuItemClickListener holding its entity. clearMenuFlags changes only the data, so rows keep
 * their old look until they are bound again.
 */
package app.main2

import android.view.LayoutInflater
import app.content.util.showWithAnimation
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.content.util.AppUtils
import app.glide.config.AppRequestManager
import com.api.db.PrefManager
import com.api.model.config.Menu
import com.bumptech.glide.Glide
import com.melvebex.vlive.android.R as VliveR
import com.streamnxt.plus.R
import java.util.Locale
import app.content.util.hideView

class MenuAdapter(
    var menus: List<Menu>?,
    var prefManager: PrefManager,
    val isBottomMenu: Boolean,
    val isTopMenu: Boolean = false
): RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {
    var onMenuClick: ((Menu) -> Unit)? = null

    fun clearMenuFlags() {
        // The safe call skips null elements, so a list with null entries does not throw here.
        menus?.forEach { it?.flag = false }
    }

    inner class MenuViewHolder(itemView: View ): RecyclerView.ViewHolder(itemView)

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = menus?.size ?: 0

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // This reads the holder's current adapter position instead of the passed position, and
        // returns early when the holder has none.
        val menuPosition = holder.adapterPosition
        
        if (menuPosition == RecyclerView.NO_POSITION) {
            // Handle invalid adapter position by not binding the view
            return
        }
        
        val entity: Menu? = menus?.get(menuPosition)
        holder.itemView.apply {
            // The title map is keyed by language code; if the current code has no entry, the
            // "default" entry is used, and if neither exists the text is set to null.
            findViewById<AppCompatTextView>(VliveR.id.textMenu)?.text = (entity?.title?.get(prefManager.languageCode) ?: entity?.title?.get("default"))?.let {
                if (isBottomMenu || isTopMenu) {
                    // For example "home" becomes "Home" in bottom and top menus, while other menus
                    // get "HOME".
                    it.capitalize(Locale.getDefault())
                } else {
                    it.uppercase(Locale.getDefault())
                }
            }

            if (isTopMenu) {
                // Top-menu rows hide the icon and skip highlighting, so their flag has no visual
                // effect.
                hideView(findViewById<AppCompatImageView>(VliveR.id.imgMenu))
            } else {
                (Glide.with(this) as AppRequestManager)
                    .load(entity?.icon ?: "")
                    .into(findViewById<AppCompatImageView>(VliveR.id.imgMenu))
                showWithAnimation(findViewById<AppCompatImageView>(VliveR.id.imgMenu))
                // The highlight is applied on every bind because rows are recycled, and both
                // branches set every color so a reused row does not keep an earlier state.
                holder.applyHighlight(this, entity?.flag ?: false)
            }

            // A new listener is attached on each bind so it holds this row's current entity.
            holder.itemView.setOnClickListener(MenuItemClickListener(this@MenuAdapter, entity))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(if (isTopMenu) R.layout.item_top_menu else R.layout.item_checkable_header_menu, parent, false)
        )
    }

    /**
     * Bottom menus only recolor the text and icon, while other menus also tint the container and
     * the side indicator.
     */
    private fun MenuViewHolder.applyHighlight(viewItemView: View, flag: Boolean) {
        if (flag) {
            if (!isBottomMenu)  {
                viewItemView.findViewById<ConstraintLayout>(VliveR.id.viewContainer)?.backgroundTintList =
                    ContextCompat.getColorStateList(
                        viewItemView.context,
                        R.color.c_p_card_active_1
                    )
                viewItemView.findViewById<View>(VliveR.id.view_indicator)?.setBackgroundColor(
                    ContextCompat.getColor(
                        viewItemView.context,
                        R.color.c_p_tab_Indicator_1
                    ))
            }
            viewItemView.findViewById<AppCompatTextView>(VliveR.id.textMenu)?.setTextColor(
                ContextCompat.getColor(
                    viewItemView.context,
                    R.color.c_p_text_header_2
                ))
            AppUtils.tintImageView(
                viewItemView.findViewById<AppCompatImageView>(VliveR.id.imgMenu),
                R.color.c_p_icon_active_1
            )

        } else {
            if (!isBottomMenu) {
                viewItemView.findViewById<ConstraintLayout>(VliveR.id.viewContainer)?.backgroundTintList =
                    ContextCompat.getColorStateList(
                        viewItemView.context,
                        R.color.c_p_card_in_active_1
                    )
                // When inactive, the indicator takes the window background color.
                viewItemView.findViewById<View>(VliveR.id.view_indicator)?.setBackgroundColor(
                    ContextCompat.getColor(
                        viewItemView.context,
                        R.color.c_p_window_background_1
                    ))
            }
            viewItemView.findViewById<AppCompatTextView>(VliveR.id.textMenu)?.setTextColor(
                ContextCompat.getColor(
                    viewItemView.context,
                    R.color.c_p_icon_normal_1
                )
            )
            AppUtils.tintImageView(
                viewItemView.findViewById<AppCompatImageView>(VliveR.id.imgMenu),
                R.color.c_p_icon_normal_1
            )

        }
    }
}
