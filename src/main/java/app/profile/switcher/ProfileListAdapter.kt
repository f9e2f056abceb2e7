/*
 * Shows a list of profiles followed by a footer row, and turns a tap on a profile into either a
 * callback or a PIN dialog. getItemCount adds one slot and getItemViewType marks index size as the
 * footer, which onCreateViewHolder inflates from its own layout. Each profile row binds image,
 * name color and role tag, then sets a click listener that reads isSelected, pinLockEnabled and
 * profilePin at click time. showSwitchDialog builds a bottom sheet with four chained PIN boxes and
 * hands the adapter itself to its button listeners.
 */
package app.profile.switcher

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.api.model.Choice
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfilePin
import com.streamnxt.plus.R
import app.content.util.AppUtils
import app.content.util.AppUtils.getAppComponentFromView
import app.ui.decor.DebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.dialog_switch.view.*
import kotlinx.android.synthetic.main.item_choose_profile.view.img_profile
import kotlinx.android.synthetic.main.item_choose_profile.view.textRole
import kotlinx.android.synthetic.main.item_choose_profile.view.txt_profile_name
import android.content.Context
import android.content.res.ColorStateList
import app.content.util.hideView
import app.content.util.show
import app.content.util.tagOf
import app.ui.common.accentColors
import app.ui.common.rollDice
import app.home.actions.PinFirstTextWatcher as PinFirstDigitWatcher

/**
 * The constructor arguments are not properties; init copies them into the mutable vars below,
 * which the bind code and click listeners read.
 */
class ProfileListAdapter(
    diffCallback: DiffUtil.ItemCallback<Profile>,
    profileType: String,
    pinLockEnabled: Boolean?,
    manageEnabled: Boolean?
) :
    ListAdapter<Profile, RecyclerView.ViewHolder>(diffCallback) {
    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class FooterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    var onProfileEdit: ((profile: Profile) -> Unit)? = null
    var onFooterClick: (() -> Unit)? = null
    var onProfileSelected: ((profile: Profile) -> Unit)? = null
    /**
     * From a row tap this receives the profile, an empty PIN and a null dialog.
     */
    var onPinRequired: ((profile: Profile, pin: String, dialog: Dialog?) -> Unit)? = null
    var profileType: String? = null
    /**
     * Only an exact false, together with profileType "MASTER", makes the footer clickable; null or
     * true hides it.
     */
    var manageEnabled: Boolean? = false
    /**
     * Read when a row is tapped, not when it is bound, so a later change affects listeners already
     * attached; only true adds the PIN step for the selected profile.
     */
    var pinLockEnabled: Boolean? = false

    init {
        tagOf(ProfileListAdapter::class)
        this.profileType = profileType
        this.pinLockEnabled = pinLockEnabled
        this.manageEnabled = manageEnabled
    }

    override fun getItemCount(): Int {
        // Counts one footer slot after the profiles: three profiles give 4 rows, an empty list
        // gives 1 (footer only), and a list AppUtils.isNull reports gives 0.
        return if (AppUtils.isNull(currentList)) 0 else if (currentList.size != 0) currentList.size + 1 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits at index currentList.size, so with three profiles position 3 is type 2
        // and positions 0 to 2 are type 1.
        return if (position == currentList.size) 2 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileViewHolder -> {
                // Reads the holder's current position instead of the position argument and skips
                // binding on NO_POSITION; any valid index here is below currentList.size because
                // that index is the footer.
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val profile = currentList[adapterPosition]
                    holder.itemView.apply {
                        val density = context.resources.displayMetrics.density
                        img_profile.setBackground(
                            ContextCompat.getDrawable(context, R.drawable.circular_bg_white)
                        )
                        if (AppUtils.isLargeScreen(context)) {
                            // setPadding takes raw pixels: 2 px on large screens, 5 px elsewhere,
                            // whatever the density.
                            img_profile.setPadding(2, 2, 2, 2)
                        } else {
                            img_profile.setPadding(5, 5, 5, 5)
                        }
                        // process profile image
                        if (AppUtils.isNotNull(profile.picture)) {
                            holder.itemView.getAppComponentFromView()
                                .loadUrl(profile.picture.orEmpty())
                                .withProfilePlaceholder()
                                .into(img_profile)

                        } else {
                            // Resource id 0 clears whatever image a recycled row still holds
                            // before the placeholder is loaded.
                            img_profile.setImageResource(0)
                            ContextCompat.getDrawable(context, R.drawable.circle)?.setTint(
                                accentColors[rollDice()]
                            )
                            holder.itemView.getAppComponentFromView()
                                .loadResourceId(R.drawable.ic_profile_placeholder)
                                .withProfilePlaceholder()
                                .into(img_profile)
                            findViewById<AppCompatTextView>(R.id.textProfileShortName).let {
                                it.text = profile.getShortName()
                                it.visibility = View.GONE
                            }
                        }

                        // txtProfileName
                        txt_profile_name?.let {
                            // The first bind caches the view's original text colors in a tag keyed
                            // by R.id.txt_profile_name, so a recycled row that once showed an
                            // admin can restore them.
                            val defaultColors = it.getTag(R.id.txt_profile_name) as? ColorStateList
                                ?: it.textColors.also { colors -> it.setTag(R.id.txt_profile_name, colors) }
                            // Both branches set color and alpha so no styling carries over between
                            // recycled rows: admins get 0.8 alpha, others 1.
                            if (profile.isAdmin) {
                                it.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.c_p_text_header_2
                                    )
                                )
                                it.alpha = 0.8f
                            } else {
                                it.setTextColor(defaultColors)
                                it.alpha = 1f
                            }
                            it.text = profile.profileName
                        }
                        // txt kids
                        textRole?.let {
                            // kidsMode is compared to Choice.YES.name ignoring case and wins over
                            // admin: a kids admin shows only the kids tag.
                            if (profile.kidsMode.equals(Choice.YES.name, true)) {
                                AppUtils.showKidsTag(it)
                            } else if (profile.isAdmin) {
                                AppUtils.showAdminTag(it)
                            } else {
                                hideView(it)
                            }

                        }
                        holder.itemView.setOnClickListener(
                            DebouncedClickListener {
                                // Routing: a selected profile with PIN enabled opens the dialog
                                // only when the adapter's pinLockEnabled is true (null counts as
                                // off), else it is selected directly; an unselected profile with
                                // PIN enabled always opens the dialog, and one without goes to
                                // onPinRequired.
                                if (profile.isSelected) {
                                    if (pinLockEnabled == true) {
                                        if (profile.profilePin == ProfilePin.ENABLED.name) {
                                            showSwitchDialog(profile, context)
                                        } else {
                                            onProfileSelected?.invoke(profile)
                                        }
                                    } else {
                                        onProfileSelected?.invoke(profile)
                                    }
                                } else {
                                    if (profile.profilePin == ProfilePin.ENABLED.name) {
                                        showSwitchDialog(profile, context)
                                    } else {
                                        onPinRequired?.invoke(
                                            profile,
                                            "",
                                            null
                                        )
                                    }
                                }
                            }
                        )
                    }
                }
            }
            else -> {
                // These are the adapter properties: "MASTER" with manageEnabled false wires
                // onFooterClick, while "MASTER" with null, or any other type, hides the footer.
                if (profileType == "MASTER" && manageEnabled==false) {
                    (holder as? FooterViewHolder)?.itemView?.setOnClickListener {
                        onFooterClick?.invoke()
                    }
                } else {
                    (holder as? FooterViewHolder)?.itemView?.apply {
                        visibility = View.GONE
                    }
                }
            }
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if(viewType==1) {
            ProfileViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_choose_profile,
                    parent,
                    false
                )
            )
        }else{
            FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_manage_profile_footer,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Builds and shows a bottom sheet for entering the profile's PIN; a new dialog is created per
     * tap and passed to the button listeners, which receive the adapter too.
     */
    private fun showSwitchDialog(profile: Profile, context: Context) {
        val dialog = BottomSheetDialog(context, R.style.AppTheme_DialogTheme)
        val layout = View.inflate(context, R.layout.dialog_switch, null)
        // Boxes two to four move focus forward on input and back on deletion; the first box uses
        // the watcher imported under the PinFirstDigitWatcher alias.
        layout.editTextPinFirst.addTextChangedListener(PinFirstDigitWatcher(layout))
        layout.editTextPinSecond.addTextChangedListener(PinSecondDigitWatcher(layout))
        layout.editTextPinThird.addTextChangedListener(PinThirdDigitWatcher(layout))
        layout.editTextPinFourth.addTextChangedListener(PinFourthDigitWatcher(layout, context))
        // process profile image
        val density = context.resources.displayMetrics.density
        layout.imageProfile.setBackground(
            ContextCompat.getDrawable(context, R.drawable.circular_bg_white)
        )
        if (AppUtils.isLargeScreen(context)) {
            layout.imageProfile.setPadding(2, 2,2,2)
        } else {
            layout.imageProfile.setPadding(5, 5, 5, 5)
        }
        if (AppUtils.isNotNull(profile.picture)) {
            layout.imageProfile.getAppComponentFromView()
                .loadUrl(profile.picture)
                .withProfilePlaceholder()
                .into(layout.imageProfile)

        } else {
            layout.imageProfile.setImageResource(0)
            ContextCompat.getDrawable(context, R.drawable.circle)?.setTint(
                accentColors[rollDice()]
            )
            layout.imageProfile.getAppComponentFromView()
                .loadResourceId(R.drawable.ic_profile_placeholder)
                .withProfilePlaceholder()
                .into(layout.imageProfile)
            layout.textProfileShortName.let {
                it.text = profile.getShortName()
                it.visibility = View.GONE
            }
        }
        layout.textProfileTitle.text = profile.profileName
        layout.imageButtonClose.setOnClickListener(DismissClickListener(dialog))
        // groupPin is only made visible here, for a PIN value equal to ENABLED; a null or other
        // value leaves it as the layout sets it.
        profile.profilePin?.let {
            if (it == ProfilePin.ENABLED.name) {
                layout.groupPin.show()
            }
        }
        layout.buttonSwitch.setOnClickListener(
            PinConfirmClickListener(
                layout,
                profile,
                this, dialog,
                context
            )
        )
        layout.forgotPin.setOnClickListener(ProfileSelectClickListener(dialog, this, profile))
        layout.imageButtonClose.setOnClickListener(
            DismissDialogClickListener(
                dialog
            )
        )
        // Content is set before show, and setCancelable(true) lets the back key dismiss the sheet.
        dialog.setContentView(layout)
        dialog.setCancelable(true)
        dialog.show()
    }
}
