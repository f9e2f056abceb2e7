/*
 * Binds a fixed list of profiles into RecyclerView rows and runs the bottom-sheet dialogs for
 * switching to a profile and for deleting one. onCreateViewHolder inflates one row layout.
 * onBindViewHolder styles the row differently on small screens, picks a tag for the current or
 * kids profile, loads the picture, and wires the tap and long-press handlers. Those handlers
 * either call onProfileConfirm at once, open showSwitchDialog, which collects a four-box PIN for
 * onPinSubmit, or open showDeleteDialog, whose confirm button calls onPinChanged. The host sets
 * the three callback fields, and while a field is null its action does nothing.
 */
package app.devices.list

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.api.model.Choice
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfilePin
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.content.util.AppUtils.clearAdminTag
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.AppUtils.hideViewWithAnimation
import app.content.util.AppUtils.isSmallScreen
import app.content.util.AppUtils.setDialogBlurredBackground
import app.content.util.AppUtils.showAdminTag
import app.content.util.AppUtils.showKidsTag
import app.content.util.hideKeyboard
import app.content.util.hideView
import app.content.util.isNotNull
import app.ui.common.accentColors
import app.ui.common.getPosterWidth
import app.ui.common.rollDice

/**
 * The profiles list is read once per bind, and nothing here calls notify methods, so the list is
 * treated as fixed. currentProfileId is compared with each profile's String id to mark the active
 * row, so a null id marks no row. When showAdult is true, the row at position 0 is hidden.
 */
class ProfileAdapter(
    val activity: FragmentActivity,
    val profiles: List<Profile>,
    val currentProfileId: String?,
    isAdmin: Boolean,
    val showAdult: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the profile, the four PIN boxes joined into one string, and the switch dialog, so
     * the receiver decides whether to dismiss it.
     */
    var onPinSubmit: ((Profile, String, Dialog?) -> Unit)? = null
    /**
     * The dialog is the switch sheet when the call comes from "forgot PIN". It is null when a row
     * or switch button confirms directly, so receivers must handle null.
     */
    var onProfileConfirm: ((Profile, Dialog?) -> Unit)? = null
    /**
     * The only call here passes the profileId of a profile whose deletion was just confirmed in
     * showDeleteDialog.
     */
    var onPinChanged: ((String) -> Unit)? = null

    /**
     * Asks for confirmation before deleting. Confirm closes the dialog and hands the profile's id
     * to onPinChanged. Cancel dismisses it. Close calls cancel(), which also fires any cancel
     * listener before dismissing.
     */
    fun showDeleteDialog(profile: Profile, context: Context) {
        val dialogWithAnimation = BottomSheetDialog(context, AppR.style.AppTheme_DialogTheme)
        val dialogView = View.inflate(context, AppR.layout.dialog_delete, null)
        // Formats delete_profile_label with the profile name, so the prompt names the profile
        // being removed.
        dialogView.findViewById<AppCompatTextView>(R.id.labelProfileDeleteLabel).text =
            context.getString(AppR.string.delete_profile_label, profile.profileName)
        dialogView.findViewById<AppCompatButton>(R.id.buttonConfirmDelete)
            .setOnClickListener {
                // The dialog is dismissed before the callback runs, so it is already closing
                // whatever the receiver does.
                dialogWithAnimation.dismiss()
                onPinChanged?.invoke(profile.profileId)
            }
        dialogView.findViewById<AppCompatButton>(R.id.buttonDeleteCancel)
            .setOnClickListener {
                dialogWithAnimation.dismiss()
            }
        dialogView.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener {
                dialogWithAnimation.cancel()
            }
        dialogWithAnimation.setContentView(dialogView)
        dialogWithAnimation.setCancelable(true)
        dialogWithAnimation.show()
        // show() runs first so the dialog window exists when the blur is applied. The launch
        // returns at once and nothing waits for it.
        CoroutineScope(Dispatchers.IO).launch {
            setDialogBlurredBackground(dialogWithAnimation, activity)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showSwitchDialog(profile: Profile, context: Context) {
        val layoutAnimateDialog = BottomSheetDialog(context, AppR.style.CustomBottomSheetDialogTheme)
        val dialogView = View.inflate(context, AppR.layout.dialog_switch, null)
        // The PIN group is made visible only when profilePin equals the ENABLED name. Otherwise it
        // keeps the visibility set in the layout.
        if (profile.profilePin == ProfilePin.ENABLED.name) {
            dialogView.findViewById<Group>(R.id.groupPin).visibility = View.VISIBLE
        }
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst)
            .addTextChangedListener(object : TextWatcher {
                // In the first box, any non-empty text moves focus to the second box. There is no
                // earlier box, so emptying it moves focus nowhere.
                override fun afterTextChanged(input: Editable?) {
                    if (input != null && input.isNotEmpty()) {
                        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                            .requestFocus()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // not required.
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // not required.
                }
            })
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
            .addTextChangedListener(object : TextWatcher {
                // Emptying the second box sends focus back to the first, and any text sends it on
                // to the third. For example, typing "7" moves to the third box, and deleting it
                // returns to the first.
                override fun afterTextChanged(input: Editable?) {
                    if (input != null && input.isEmpty()) {
                        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst)
                            .requestFocus()
                    } else {
                        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                            .requestFocus()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // not required.
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // not required.
                }
            })
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird)
            .addTextChangedListener(object : TextWatcher {
                // Same rule one box later: empty goes back to the second box, and filled goes on
                // to the fourth.
                override fun afterTextChanged(input: Editable?) {
                    if (input != null && input.isEmpty()) {
                        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                            .requestFocus()
                    } else {
                        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                            .requestFocus()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // not required.
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // not required.
                }
            })
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            .addTextChangedListener(object : TextWatcher {
                // Filling the last box clears its focus and hides the keyboard. It does not
                // submit; submission still needs buttonSwitch.
                override fun afterTextChanged(input: Editable?) {
                    if (input != null && input.isEmpty()) {
                        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                            .requestFocus()
                    } else {
                        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                            .clearFocus()
                        context.hideKeyboard(
                            dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                        )
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // not required.
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // not required.
                }
            })
        // Pressing DEL in a box that is already empty changes no text, so afterTextChanged never
        // fires. This listener handles that case by moving focus back one box. Returning false
        // leaves the key event unconsumed, so normal deletion still happens.
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
            .setOnKeyListener { _, keyCode, _ ->
                run {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text.isNullOrEmpty()) {
                            dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst)
                                .requestFocus()
                        }
                    }
                }
                false
            }
        // Same DEL handling for the third box, stepping back to the second.
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird)
            .setOnKeyListener { _, keyCode, _ ->
                run {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).text.isNullOrEmpty()) {
                            dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                                .requestFocus()
                        }
                    }
                }
                false
            }
        // Same DEL handling for the fourth box, stepping back to the third.
        dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
            .setOnKeyListener { _, keyCode, _ ->
                run {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text.isNullOrEmpty()) {
                            dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                                .requestFocus()
                        }
                    }
                }
                false
            }
        // Loads the profile picture, circle-cropped, into the header image through the view's
        // image component.
        dialogView.findViewById<AppCompatImageView>(R.id.imageProfile).getAppComponentFromView()
            .load(profile.picture).circleCrop()
            .into(dialogView.findViewById<AppCompatImageView>(R.id.imageProfile))
        dialogView.findViewById<AppCompatTextView>(R.id.textProfileTitle).text =
            profile.profileName
        dialogView.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener {
                layoutAnimateDialog.dismiss()
            }
        dialogView.findViewById<AppCompatButton>(R.id.buttonSwitch)
            .setOnClickListener {
                // The PIN is the four box texts joined in order, with empty boxes adding nothing.
                // Boxes "1","2","3","4" give "1234", and "1","","3","" gives "13", so the receiver
                // sees short PINs as they are.
                onPinSubmit?.invoke(
                    profile,
                    dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).text.toString()
                            + dialogView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text.toString()
                            + dialogView.findViewById<AppCompatEditText>(R.id.editTextPinThird).text.toString()
                            + dialogView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text.toString(),
                    layoutAnimateDialog
                )
            }
        dialogView.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener {
                layoutAnimateDialog.dismiss()
            }
        // "Forgot PIN" bypasses PIN entry and hands over the open sheet, so the receiver can
        // dismiss it.
        dialogView.findViewById<AppCompatTextView>(R.id.forgotPin)
            .setOnClickListener {
                onProfileConfirm?.invoke(profile, layoutAnimateDialog)
            }
        layoutAnimateDialog.setContentView(dialogView)
        layoutAnimateDialog.setCancelable(true)
        // Forces the sheet to open fully expanded, so the PIN boxes and buttons are not cut off at
        // a collapsed height. If the standard bottom-sheet container is not found, the default
        // state is kept.
        layoutAnimateDialog.setOnShowListener {
            val dialog = it as BottomSheetDialog
            val bottomSheet =
                dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        layoutAnimateDialog.show()
        CoroutineScope(Dispatchers.IO).launch {
            setDialogBlurredBackground(layoutAnimateDialog, activity)
        }
    }

    override fun getItemCount(): Int {
        // One row per profile, with no header or footer rows.
        return profiles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ProfileViewHolder, so this cast always holds.
        val profileViewHolder = holder as ProfileViewHolder
        // Uses the holder's adapterPosition instead of the position argument. When it is
        // NO_POSITION, the bind is skipped entirely and the row keeps whatever it showed before.
        val positionIndex = profileViewHolder.adapterPosition
        if (positionIndex != RecyclerView.NO_POSITION) {
            val profile = profiles[positionIndex]
            val itemView = profileViewHolder.itemView
            // Small screens get poster-width rows, first-row emphasis, admin or kids tags, and
            // whole-row tap handling. Other screens take the else branch below.
            if (itemView.context.isSmallScreen()) {
                val context = itemView.context
                itemView.layoutParams.width = getPosterWidth(itemView.context)
                // layoutMain's params must be RecyclerView.LayoutParams, or this cast throws
                // ClassCastException.
                val componentLayoutMainParams =
                    itemView.findViewById<ConstraintLayout>(R.id.layoutMain).layoutParams as RecyclerView.LayoutParams
                val displayMetrics = context.resources.displayMetrics
                val dimension = displayMetrics.density
                // Rows are recycled, so both branches set every margin, font, alpha, drawable,
                // background and padding. A reused view therefore cannot keep the first-row look.
                // The first row starts 75 dp in, so at density 2.0 it gets 150 px.
                if (positionIndex == 0) {
                    componentLayoutMainParams.setMarginStart((75 * dimension).toInt())
                    componentLayoutMainParams.setMarginEnd(0)
                    componentLayoutMainParams.topMargin = 0
                    componentLayoutMainParams.bottomMargin = 0
                    itemView.findViewById<ConstraintLayout>(R.id.layoutMain).layoutParams =
                        componentLayoutMainParams
                    itemView.findViewById<AppCompatTextView>(R.id.textUserName).typeface =
                        ResourcesCompat.getFont(context, AppR.font.font_bold)
                    itemView.findViewById<AppCompatTextView>(R.id.textUserName).alpha = 1f
                    itemView.findViewById<AppCompatTextView>(R.id.textUserName)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            AppR.drawable.bullet_green_small, 0, 0, 0
                        )
                    itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile).background =
                        ContextCompat.getDrawable(context, AppR.drawable.circular_bg_gradient_stroke)
                    itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile)
                        .setPadding(3, 3, 3, 3)
                } else {
                    // setMargins sets all four margins, so start, top, end and bottom all reset to
                    // 0 here.
                    componentLayoutMainParams.setMargins((dimension * 0).toInt(), 0, 0, 0)
                    itemView.findViewById<ConstraintLayout>(R.id.layoutMain).layoutParams =
                        componentLayoutMainParams
                    itemView.findViewById<AppCompatTextView>(R.id.textUserName).typeface =
                        ResourcesCompat.getFont(context, AppR.font.font_medium)
                    itemView.findViewById<AppCompatTextView>(R.id.textUserName).alpha = 0.60f
                    itemView.findViewById<AppCompatTextView>(R.id.textUserName)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile).background =
                        ContextCompat.getDrawable(context, AppR.drawable.circular_bg_white)
                    itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile)
                        .setPadding(5, 5, 5, 5)
                }
                // The current profile takes priority, so it shows the admin tag even if its
                // kidsMode is YES. The kids check ignores case, so "yes" also matches.
                if (currentProfileId == profile.profileId) {
                    showAdminTag(itemView.findViewById<AppCompatTextView>(R.id.textKidProfile))
                } else if (profile.kidsMode.equals(Choice.YES.name, ignoreCase = true)) {
                    showKidsTag(itemView.findViewById<AppCompatTextView>(R.id.textKidProfile))
                } else {
                    hideView(itemView.findViewById<AppCompatTextView>(R.id.textKidProfile))
                }
                // Picking the current profile confirms at once with no dialog. Another profile
                // needs the PIN sheet only when its pin value isNotNull and it equals ENABLED.
                // Otherwise it is confirmed directly.
                itemView.setOnClickListener {
                    if (profile.profileId == currentProfileId) {
                        onProfileConfirm?.invoke(profile, null)
                    } else {
                        if (profile.profilePin.isNotNull() &&
                            profile.profilePin == ProfilePin.ENABLED.name) {
                            showSwitchDialog(profile, context)
                        } else {
                            onProfileConfirm?.invoke(profile, null)
                        }
                    }
                }
                // A long press on the current profile opens no dialog but still returns true, so
                // the event is consumed and no plain click follows.
                itemView.setOnLongClickListener {
                    if (currentProfileId != profile.profileId) {
                        showDeleteDialog(profile, context)
                    }
                    return@setOnLongClickListener true
                }
            } else {
                // On larger screens only the imageSwitch button starts a switch. The ?. call means
                // no tap handler is set when the layout has no such view.
                val context = itemView.context
                itemView.findViewById<AppCompatImageButton>(R.id.imageSwitch)
                    ?.setOnClickListener {
                    // Unlike the small-screen path, this does not check for the current profile. A
                    // PIN-protected current profile still opens the PIN sheet.
                    if (profile.profilePin == ProfilePin.ENABLED.name) {
                        showSwitchDialog(profile, context)
                    } else {
                        onProfileConfirm?.invoke(profile, null)
                    }
                }
                // Here a long press offers deletion for every profile, the current one included.
                itemView.setOnLongClickListener {
                    showDeleteDialog(profile, context)
                    return@setOnLongClickListener true
                }
                itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile).background =
                    ContextCompat.getDrawable(context, AppR.drawable.circular_bg_white)
                // Padding 2 applies to every row here. A later step raises it to 5 for the first
                // row when there is no picture.
                itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile)
                    .setPadding(2, 2, 2, 2)
                // On this layout the current profile's tag is cleared instead of shown.
                if (currentProfileId == profile.profileId) {
                    clearAdminTag(itemView.findViewById<AppCompatTextView>(R.id.textKidProfile))
                } else if (profile.kidsMode.equals(Choice.YES.name, ignoreCase = true)) {
                    showKidsTag(itemView.findViewById<AppCompatTextView>(R.id.textKidProfile))
                } else {
                    hideView(itemView.findViewById<AppCompatTextView>(R.id.textKidProfile))
                }
            }
            // Both screen paths meet here. The image is loaded for every row, whatever branch
            // styled it.
            if (profile.picture.isNotNull()) {
                itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile).getAppComponentFromView()
                    .load(profile.picture)
                    .circleCrop()
                    .into(itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile))
            } else {
                val drawable =
                    ContextCompat.getDrawable(
                        itemView.context, AppR.drawable.circle
                    )
                drawable?.setTint(accentColors[rollDice()])
                itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile).getAppComponentFromView()
                    .load(AppR.drawable.ic_profile_placeholder)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile))
                // The short name is set but then hidden with GONE, so only the placeholder image
                // shows.
                itemView.findViewById<AppCompatTextView>(R.id.textProfileShortName).text =
                    profile.getShortName()
                itemView.findViewById<AppCompatTextView>(R.id.textProfileShortName).visibility =
                    View.GONE
                // This overrides the padding set earlier by either branch, but only for a first
                // row without a picture.
                if (positionIndex == 0) {
                    itemView.findViewById<AppCompatImageView>(R.id.imageAddProfile)
                        .setPadding(5, 5, 5, 5)
                }
            }
            // With showAdult, the first row is hidden with hideViewWithAnimation on each bind of
            // position 0.
            if (showAdult && positionIndex == 0) {
                hideViewWithAnimation(profileViewHolder.itemView, false)
            }
            // The name is set last, on every bind, so recycled rows never keep another profile's
            // name.
            itemView.findViewById<AppCompatTextView>(R.id.textUserName).text = profile.profileName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single view type, so viewType is ignored. The parent supplies layout params,
        // and attachToRoot is false because RecyclerView attaches the row itself.
        return ProfileViewHolder(
            LayoutInflater.from(parent.context).inflate(AppR.layout.item_profile, parent, false)
        )
    }

    /**
     * Holds no cached views. onBindViewHolder looks up each child by id on every bind.
     */
    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
