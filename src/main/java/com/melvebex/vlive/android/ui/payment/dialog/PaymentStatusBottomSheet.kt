/*
 * Shows the result of a payment in a bottom sheet, switching icon, texts, buttons and layout on
 * the payment status and whether a plan is present. The factory stores every input in public
 * fields and returns the sheet; onCreate reads the cancel flag and onViewCreated builds the
 * status-specific view and then the plan details shared by all statuses. Button clicks go to
 * listener classes that receive this fragment. Dismissal can report BUTTON_NEGATIVE to the
 * caller's listener. These inputs live only in memory, not in the arguments Bundle, so a fragment
 * recreated by the system starts from the field defaults.
 */
package com.melvebex.vlive.android.ui.payment.dialog

import app.payment.flow.dialog.FailedStatusClickListener
import app.payment.flow.dialog.PositiveClickListener
import app.payment.flow.dialog.SkipClickListener
import app.payment.flow.dialog.ToggleDescriptionClickListener
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import com.api.model.plan.PaidStatus
import com.api.model.plan.Plan
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.content.util.getAppComponent
import app.content.util.hideView
import app.content.util.isNull
import app.content.util.showWithAnimation
import app.ui.common.buildPriceText
import app.content.util.isInr
import com.streamnxt.plus.R
import java.util.Locale

class PaymentStatusBottomSheet : BottomSheetDialogFragment() {

    @Keep
    companion object {
        /**
         * Fills the fields of a new sheet. The cancellable argument defaults to false even though
         * the field itself defaults to true, and enableNegativeButtonClickOnDismiss defaults to
         * true, so the listener is told about every dismissal unless the caller turns this off.
         */
        fun newInstance(
            cancellable: Boolean = false,
            onClickListener: DialogInterface.OnClickListener,
            enableNegativeButtonClickOnDismiss: Boolean = true,
            paymentStatus: PaidStatus,
            plan: Plan?,
            url: String? = null,
            title: String? = null,
            skip: (() -> Unit)? = null,
            finalAmount: Double?,
            currency: String?
        ): PaymentStatusBottomSheet {

            val sheet = PaymentStatusBottomSheet()
            sheet.negativeClickListener = onClickListener
            sheet.cancellable = cancellable
            sheet.negativeClickOnDismiss = enableNegativeButtonClickOnDismiss
            sheet.paidStatus = paymentStatus
            sheet.plan = plan
            sheet.url = url
            sheet.title = title
            sheet.onSkip = skip
            sheet.finalAmount = finalAmount
            sheet.currency = currency
            return sheet
        }
    }

    /**
     * Read only in onViewCreated. A null paidStatus, or any status other than the three handled,
     * skips the status branch but still fills the plan name, price, trial and description.
     */
    var paidStatus: PaidStatus? = null
    var plan: Plan? = null
    var url: String? = null
    var title: String? = null
    var onSkip: (() -> Unit)? = null
    var finalAmount: Double? = null
    var currency: String? = null

    var negativeClickListener: DialogInterface.OnClickListener? = null
    /**
     * Applied once in onCreate, so setting it after onCreate has no effect through this field.
     */
    var cancellable: Boolean = true
    var negativeClickOnDismiss: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(cancellable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_payment_success, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener runs before super.onDismiss. It gets the dialog and BUTTON_NEGATIVE on every
     * dismissal that reaches here, so callers cannot tell a closed sheet from a negative choice.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (negativeClickOnDismiss)
            negativeClickListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the status-specific views are set here. Price, plan text and click listeners follow
        // after the when and apply to every status.
        when (paidStatus) {
            PaidStatus.PAID -> {
                requireView().findViewById<AppCompatImageView>(R.id.image_payment_status)
                    ?.setImageResource(R.drawable.ic_rounded_check_green)
                requireView().findViewById<AppCompatButton>(R.id.button_try_again)
                    ?.let { hideView(it) }

                // With no plan, the paid sheet switches to a single-title purchase layout with
                // poster, title and Skip button. With a plan, it keeps the subscription layout and
                // only changes texts.
                if (plan.isNull()) {

                    // Place the status icon over the poster and the action button below the title
                    val constraintSet = ConstraintSet();
                    // Cloning copies the root's current constraints first, because applyTo
                    // replaces the layout's constraints with this set. Without the clone, every
                    // constraint not connected below would be lost.
                    constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.root))
                    // Tying all four sides of the status icon to the poster's top, start and end
                    // centres it horizontally on the poster's top edge.
                    constraintSet.connect(
                        R.id.image_payment_status,
                        ConstraintSet.BOTTOM,
                        R.id.imagePoster,
                        ConstraintSet.TOP, 0
                    )
                    constraintSet.connect(
                        R.id.image_payment_status,
                        ConstraintSet.START,
                        R.id.imagePoster,
                        ConstraintSet.START, 0
                    )
                    constraintSet.connect(
                        R.id.image_payment_status,
                        ConstraintSet.END,
                        R.id.imagePoster,
                        ConstraintSet.END, 0
                    )
                    constraintSet.connect(
                        R.id.image_payment_status,
                        ConstraintSet.TOP,
                        R.id.imagePoster,
                        ConstraintSet.TOP, 0
                    )
                    // The continue button moves up under the content title because the detail view
                    // is hidden next and can no longer anchor it.
                    constraintSet.connect(
                        R.id.button_continue_watch,
                        ConstraintSet.TOP,
                        R.id.contentTitle,
                        ConstraintSet.BOTTOM, 0
                    )
                    constraintSet.applyTo(requireView().findViewById(R.id.root))
                    hideView(requireView().findViewById<ConstraintLayout>(R.id.content_detail_view))
                    requireView().findViewById<Group>(R.id.groupPurchase).showWithAnimation()
                    // Locale.ROOT keeps the upper-casing independent of the device language. A
                    // null title passes null to setText, which leaves the view empty.
                    requireView().findViewById<AppCompatTextView>(R.id.contentTitle)
                        .setText(title?.toUpperCase(Locale.ROOT))
                    getAppComponent(requireContext()).load(url)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.imagePoster))
                    requireView().findViewById<AppCompatButton>(R.id.button_continue_watch)
                        .setText(getString(R.string.watch_now))
                    requireView().findViewById<AppCompatTextView>(R.id.text_title)
                        ?.setText(getString(R.string.you_have_successfully_purchased))
                    // The try-again button, hidden above, is reused here as a borderless Skip
                    // button. Its click still goes to the SkipClickListener set at the end of
                    // onViewCreated.
                    requireView().findViewById<AppCompatButton>(R.id.button_try_again)
                        ?.setText(getString(R.string.skip))
                    requireView().findViewById<AppCompatButton>(R.id.button_try_again)
                        ?.background = null
                    requireView().findViewById<AppCompatButton>(R.id.button_try_again)
                        ?.let { it.showWithAnimation() }

                } else {
                    // A plan is present, so the default layout stays and only the wording switches
                    // to subscription and continue watching.
                    requireView().findViewById<AppCompatButton>(R.id.button_continue_watch)
                        .setText(getString(R.string.continue_watching))
                    requireView().findViewById<AppCompatTextView>(R.id.text_title)
                        ?.setText(getString(R.string.you_have_successfully_subscribed))
                }
            }
            // Failed payment: close icon, the continue button turns into "later", and try again is
            // shown.
            PaidStatus.FAILED -> {
                requireView().findViewById<AppCompatImageView>(R.id.image_payment_status)
                    ?.setImageResource(R.drawable.ic_close_bg)
                requireView().findViewById<AppCompatButton>(R.id.button_continue_watch)
                    .setText(getString(R.string.later))
                requireView().findViewById<AppCompatButton>(R.id.button_try_again)
                    ?.let { it.showWithAnimation() }
                requireView().findViewById<AppCompatTextView>(R.id.text_title)
                    ?.setText(getString(R.string.subscription_failed_please_try))
            }
            // Pending hides the icon and both action buttons. The only way out is the close image,
            // which is wired to FailedStatusClickListener below.
            PaidStatus.PENDING -> {
                requireView().findViewById<AppCompatTextView>(R.id.text_title)
                    ?.setText(getString(R.string.subscription_pending))
                requireView().findViewById<AppCompatImageView>(R.id.image_payment_status)
                    ?.let { hideView(it) }
                requireView().findViewById<AppCompatButton>(R.id.button_try_again)
                    ?.let { hideView(it) }
                requireView().findViewById<AppCompatButton>(R.id.button_continue_watch)
                    ?.let { hideView(it) }
                requireView().findViewById<AppCompatImageView>(R.id.imageButtonClose)
                    .showWithAnimation()

            }

            else -> {}
        }

        // With no plan, the name becomes an empty string.
        requireView().findViewById<AppCompatTextView>(R.id.text_subscription_type)?.let {
            it.text = plan?.planname.orEmpty()
        }

        // The price is written only when a currency is given. A currency that isInr accepts shows
        // the rupee symbol resource, and any other value is shown as passed. finalAmount may still
        // be null here and goes to buildPriceText unchanged.
        currency?.let {
            requireView().findViewById<AppCompatTextView>(R.id.text_content_type)?.text =
                buildPriceText(
                    context,
                    finalAmount,
                    if (context.isInr(it))
                        getString(R.string.rupee_symbol)
                    else
                        it,
                    true
                )
        }

        // A trial of 3 or more days, for example 7, uses the n_days string. A trial of 1 or 2 uses
        // the n_day string. Zero or negative values, or a missing plan or trial, leave the view as
        // inflated. The original value, not its Int form, is the format argument.
        plan?.trialperioddays?.also {
            if (it.toInt() > 2) {
                requireView().findViewById<AppCompatTextView>(R.id.text_subscription_days)
                    ?.let { textView ->
                        textView.text = getString(R.string.n_days_free_trail, it)
                    }
            } else if (it.toInt() in 1..2) {
                requireView().findViewById<AppCompatTextView>(R.id.text_subscription_days)
                    ?.let { textView ->
                        textView.text = getString(R.string.n_day_free_trail, it)
                    }
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.text_description).text =
            plan?.description.orEmpty()

        // All listeners take the fragment itself, and they are attached whether or not the view is
        // currently visible.
        requireView().findViewById<AppCompatTextView>(R.id.text_see_more)
            ?.setOnClickListener(ToggleDescriptionClickListener(this))
        requireView().findViewById<AppCompatButton>(R.id.button_continue_watch)
            ?.setOnClickListener(PositiveClickListener(this))
        requireView().findViewById<AppCompatButton>(R.id.button_try_again)
            ?.setOnClickListener(SkipClickListener(this))
        requireView().findViewById<AppCompatImageView>(R.id.imageButtonClose)
            ?.setOnClickListener(FailedStatusClickListener(this))
    }
}
