/*
 * Binds Plan items into recycler rows, inflating either the full plan card or the compact settings
 * row depending on fullLayout. For every row, bindItem fills in the title, description, interval
 * label and price. On large screens it also adds the category, a banner, the free-trial offer, a
 * benefits list and a crossed-out original price, using planPrices and the app config held by
 * prefManager. Last, it reads the plan's purchase and subscription status, which picks the expiry
 * or renewal text and the text and string tag of button_renew. It then attaches click listeners
 * that receive the row view, the plan and this adapter.
 */
package app.plans.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.paging.PagingAdapter
import app.content.util.formatDate
import app.content.util.hide
import app.content.util.AppUtils.isLargeScreen
import app.content.util.AppUtils.isNotNull
import app.content.util.showWithAnimation
import app.ui.common.buildPlanPriceText
import app.ui.common.buildPriceText as buildPriceTextWithDefaults
import app.ui.common.getListForKey
import app.ui.common.getPlanText
import app.ui.common.getRenewalLabel
import app.ui.common.isAfterToday
import app.ui.common.isInrCurrency

import com.api.db.PrefManager
import com.api.model.config.PlanPrice
import com.api.model.payment.Gateway
import com.api.model.plan.Plan
import com.api.model.plan.PlanInterval
import com.api.model.plan.PlanStatus
import com.api.model.plan.RenewType
import com.streamnxt.plus.R

import kotlinx.android.synthetic.main.item_plans.view.*

class PlanListAdapter(
    var fullLayout: Boolean = false,
    var inflater: LayoutInflater? = null,
    val planPrices: List<PlanPrice>? = null,
    val prefManager: PrefManager? = null,
    val gateways: List<Gateway>? = null,
) : PagingAdapter<Plan, RecyclerView.ViewHolder>(items = ArrayList()) {

    var onPlanSelected: ((Plan, String) -> Unit)? = null

    // Both layouts use the same PlanViewHolder type, so bindItem works on whichever view tree was
    // inflated here.
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (fullLayout) {
            PlanViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_plans,
                    parent,
                    false
                )
            )
        } else {
            PlanViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_plan_for_settings,
                    parent,
                    false
                )
            )
        }

    }

    override fun bindItem(position: Int, holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as PlanViewHolder

        // The holder's current adapterPosition is read instead of the position argument, and
        // binding stops when the holder is detached and reports NO_POSITION.
        val itemPosition = viewHolder.adapterPosition
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        val plan: Plan? = getItem(itemPosition)
        viewHolder.itemView.apply {
            textPlanTitle.text = plan?.planname
            val description = plan?.description ?: ""
            textPlanDescription?.text = (description)
            if (textPlanDescription?.text?.isEmpty() == true) textPlanDescription?.hide()
            else textPlanDescription?.visibility = View.VISIBLE
            val planType = plan?.planinterval?.name
            // Appends "LY" to the enum name, so PlanInterval.QUARTER shows as "QUARTERLY"; a null
            // interval leaves the text empty.
            textPlanType.text = if (isNotNull(planType)) "${plan?.planinterval?.name}LY" else ""
            if (textPlanType.text.isEmpty()) textPlanType.hide()
            plan?.let { p ->
                textPlanActualAmount.text =
                    buildPlanPriceText(
                        context,
                        p.amount?.toDouble(),
                        p.currency,
                        p.planinterval,
                        null,
                        false
                    )
                // Of all the intervals, only QUARTER reveals textPlanInterval.
                if (p.planinterval == PlanInterval.QUARTER) {
                    textPlanInterval?.showWithAnimation()
                }
            }

            // Writes purchase state back onto the Plan object. It is true exactly when isNotNull
            // reports a subscription status, and the trial check and the status block further down
            // rely on this value.
            plan?.isPurchased = isNotNull(plan?.subscriptionstatus)

            // Everything in this block runs only on large screens, so compact devices never get
            // the category, banner, trial, benefits or original-price views filled in.
            if (isLargeScreen(context)) {
                plan?.let { p ->

                    text_content_type?.text = p.planCategory?.name ?: p.objectlist ?: ""
                    if (text_content_type?.text?.isEmpty() == true) text_content_type?.hide()

                    // The banner text depends on the configured plan tags and the current
                    // language; the banner views are shown only when getPlanText returns non-null.
                    val bannerText = getPlanText(p, prefManager?.appConfig?.planTags, prefManager?.languageCode)
                    bannerText?.let {
                        text_banner?.showWithAnimation()
                        frameLayout_banner?.showWithAnimation()
                        text_banner?.text = it
                    }

                    // A null trial length counts as 0, so the trial offer appears only for a
                    // positive length on a plan not yet purchased.
                    val trialPeriod = p.trialperioddays?.toInt() ?: 0
                    if (trialPeriod > 0 && !p.isPurchased) {
                        // The comparison with false is true only when paymentoptions is non-null
                        // and lacks "OPERATOR"; a null list leaves the try-now button untouched.
                        if (p.paymentoptions?.contains("OPERATOR") == false) {
                            buttonTryNow?.visibility = View.VISIBLE
                            buttonTryNow?.tag = "try_now"
                            buttonTryNow?.text = context.getString(R.string.try_now)
                            buttonTryNow?.isEnabled = true
                        }

                        // Place the trial text between the title and the benefits
                        val constraintSet = ConstraintSet()
                        // The current constraints must be cloned from cardViewPlan before the
                        // connections change, because applyTo replaces the card's constraints with
                        // this set. The expiry text sits 10 below the title, and the benefits
                        // container is tied to it from both sides with zero margin.
                        constraintSet.clone(cardViewPlan)
                        constraintSet.connect(
                            R.id.textPlanExpDate, ConstraintSet.TOP,
                            R.id.textPlanTitle, ConstraintSet.BOTTOM, 10
                        )
                        constraintSet.connect(
                            R.id.textPlanExpDate, ConstraintSet.BOTTOM,
                            R.id.view_benefits_container, ConstraintSet.TOP, 0
                        )

                        constraintSet.connect(
                            R.id.view_benefits_container, ConstraintSet.TOP,
                            R.id.textPlanExpDate, ConstraintSet.BOTTOM, 0
                        )
                        constraintSet.applyTo(cardViewPlan)

                        textPlanExpDate?.let {
                            // The plural string is used above one day, so only a single day
                            // gets the singular wording.
                            val trailNo =
                                if ((p.trialperioddays?.toInt() ?: 0) > 1) R.string.n_days_free_trail else R.string.n_day_free_trail
                            // Trial wording uses the link colour, and the raw trialperioddays
                            // value fills the count in the string.
                            textPlanExpDate.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.c_p_text_link_1
                                )
                            )
                            textPlanExpDate.text =
                                context.getString(trailNo, p.trialperioddays)
                        }
                    }
                    // The listener is attached whether or not the trial button was made visible
                    // above.
                    buttonTryNow?.setOnClickListener(TryNowClickListener(this, p, this@PlanListAdapter))

                    // Benefits come from the config key for the current language; a null or empty
                    // list hides the whole container.
                    val benefits = context.getListForKey(
                        prefManager?.appConfig?.planBenefits,
                        prefManager?.languageCode
                    )

                    if (benefits.isNullOrEmpty()) {
                        view_benefits_container?.hide()
                    } else {
                        view_benefits_container?.let { container ->
                            container.removeAllViews()
                            benefits.forEach { item ->
                                if (item.isNullOrEmpty()) return@forEach
                                // Blank entries are skipped. Each remaining entry inflates
                                // item_benefit with no parent, and the text is set only when the
                                // inflated root is a TextView.
                                container.addView(
                                    inflater?.inflate(
                                        R.layout.item_benefit,
                                        null
                                    )
                                        ?.apply {
                                            (this as? TextView)?.text = item
                                        })
                            }
                        }
                    }

                    // Finds the price entry for this plan's id, then the original price in the
                    // plan's own currency. INR amounts get the rupee symbol, other amounts the
                    // currency code, and a null code becomes an empty string. The discount view
                    // appears only when that original price string is non-empty.
                    planPrices?.find { price -> price.planId == p.planid }?.let { planPrice ->
                        planPrice.originalPrice?.find { oPrice -> oPrice.currency == p.currency }
                            ?.let { origin ->
                                textPlanDiscountAmount?.text =
                                    buildPriceTextWithDefaults(
                                        context,
                                        origin.price?.toDouble(),
                                        (if (isInrCurrency(
                                                context,
                                                origin.currency
                                            )
                                        ) context?.getString(R.string.rupee_symbol) else origin.currency)
                                            ?: "",
                                    )

                                if (origin.price.isNullOrEmpty().not()) {
                                    textPlanDiscountAmount?.showWithAnimation()
                                }
                            }
                    }

                }
            }
            // Branch order matters: a purchased plan always takes the status path, and only an
            // unpurchased plan with planStatus ACTIVE gets a subscribe button.
            plan?.let { p ->
                when {
                    p.isPurchased -> {
                        val nextDate = p.nextbilling

                        // A next billing date after today gives the renewal text. Otherwise a
                        // grace date after today gives the expired-with-grace text showing both
                        // dates, and any other case gives the plain expired text. Dates are
                        // formatted as two-digit day, full month name and four-digit year.
                        val expText = if (nextDate?.isAfterToday() == true) {
                            context.getString(
                                R.string.renewal_date,
                                nextDate?.let { it.formatDate("dd MMMM yyyy") }
                            )
                        } else if (p.gracedate?.isAfterToday() == true) {
                            context.getString(
                                R.string.expired_on_grace_period,
                                nextDate?.let { it.formatDate("dd MMMM yyyy") },
                                p.gracedate?.let { it.formatDate("dd MMMM yyyy") }
                            )
                        } else {
                            context.getString(
                                R.string.expired_on,
                                nextDate?.let { it.formatDate("dd MMMM yyyy") }
                            )
                        }

                        // Each status sets a different string tag on button_renew before the
                        // listener at the end is attached: cancel_plan, re_active, renew_plan,
                        // cancel_plan_try, plan_pending or subscribe_now. Hidden states clear the
                        // tag to null.
                        when (p.subscriptionstatus) {
                            PlanStatus.ACTIVE -> {
                                textPlanExpDate.text = expText
                                textPlanExpDate.showWithAnimation()
                                button_renew?.visibility = View.VISIBLE
                                button_renew?.tag = "cancel_plan"
                                button_renew?.text = context.getString(R.string.cancel)
                            }
                            PlanStatus.SUSPENDED -> {
                                // SUSPENDED shows the raw enum name rather than expText and hides
                                // the button.
                                textPlanExpDate.text = PlanStatus.SUSPENDED.name
                                button_renew?.let { button ->
                                    button.visibility = View.GONE
                                    button.tag = null
                                }

                            }
                            PlanStatus.CANCELLED -> {
                                button_renew?.visibility = View.VISIBLE
                                textPlanExpDate.text = expText
                                // As with the trial button, a null paymentoptions list counts as
                                // operator-paid here and hides the renew button.
                                if (p.paymentoptions?.contains("OPERATOR") == false) {
                                    // Reactivation is chosen by comparing the label from
                                    // getRenewalLabel with the reactive string itself.
                                    if (context.getRenewalLabel(p) == context.getString(R.string.reactive)) {
                                        button_renew?.tag = "re_active"
                                        button_renew?.text = context.getString(R.string.reactive)
                                    } else {
                                        button_renew?.tag = "renew_plan"
                                        button_renew?.text = context.getString(R.string.renew)
                                        // Renew is clickable only when renewtype matches
                                        // RenewType.MANUAL's name exactly; any other value,
                                        // including null, disables it.
                                        button_renew?.isEnabled = p.renewtype == RenewType.MANUAL.name
                                    }
                                } else {
                                    button_renew?.visibility = View.GONE
                                }
                            }
                            PlanStatus.ONTRIAL -> {
                                // The trial end is formatted straight from nextbilling, ignoring
                                // the expText chosen above.
                                textPlanExpDate.text =
                                    context.getString(R.string.trial_expire_on,
                                        p.nextbilling?.let { it.formatDate("dd MMMM yyyy") })
                                button_renew?.let { button ->
                                    button.visibility = View.VISIBLE
                                    button.tag = "cancel_plan_try"
                                    button.text = button.context.getString(R.string.subscribe_now)
                                }
                            }
                            PlanStatus.PENDING -> {
                                textPlanExpDate.text = PlanStatus.PENDING.name
                                button_renew?.visibility = View.VISIBLE
                                button_renew?.tag = "plan_pending"
                                // A pending plan shows the button but disabled, with the raw
                                // PENDING name as its status text.
                                button_renew?.isEnabled = false
                                button_renew?.text = context.getString(R.string.pending)
                            }
                            PlanStatus.NEW -> {
                                textPlanExpDate.text = PlanStatus.NEW.name
                                button_renew?.let { button ->
                                    val renew: String? = p.renewtype
                                    button.visibility = View.VISIBLE
                                    button.tag = "subscribe_now"
                                    button.text = button.context.getString(R.string.subscribe_now)
                                    // As with renew, subscribe is enabled only for a MANUAL renew
                                    // type.
                                    button.isEnabled = renew == RenewType.MANUAL.name
                                }
                            }
                            else -> {
                                button_renew?.let { button ->
                                    button.visibility = View.GONE
                                    button.tag = null
                                }

                            }
                        }


                    }
                    // Offers subscription for an active plan the user has not bought, always
                    // enabled.
                    p.planStatus == PlanStatus.ACTIVE && !p.isPurchased -> {
                        button_renew?.visibility = View.VISIBLE
                        button_renew?.tag = "subscribe_now"
                        button_renew?.text = context.getString(R.string.subscribe_now)
                        button_renew?.isEnabled = true
                    }
                    else -> {}
                }
            }
            // Attached on every bind, even when plan is null, so the listener gets whatever tag
            // and plan this binding left on the row.
            button_renew?.setOnClickListener(RenewClickListener(this, plan, this@PlanListAdapter))

        }

    }

    // Holds no state of its own; bindItem reaches the views through the synthetic properties on
    // itemView.
    inner class PlanViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
