/*
 * Shows subscription plans in a RecyclerView, one card per plan, built from the Plan items handed
 * to the ListAdapter together with configuration read from PrefManager's appConfig.
 * onCreateViewHolder inflates each card, and onBindViewHolder fills in price, title, image, offer
 * texts, banner and benefit rows. For plans that already have a subscription status, the bind step
 * then asks PlanViewHolder.bindExpiry to write a renewal, expiry, grace or trial date line. Views
 * are recycled, so several blocks explicitly show, hide or clear views instead of only setting
 * them when a value exists.
 */
package app.plans.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.diff.callbacks.PlanDiffCallback
import app.content.util.formatDate
import app.content.util.AppUtils.getAppComponentFromView
import app.content.util.hideView
import app.util.isBillingDateValid
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.showWithAnimation
import com.api.db.PrefManager
import com.api.model.config.PlanPrice
import com.api.model.payment.Gateway
import com.api.model.plan.Plan
import com.api.model.plan.PlanStatus
import com.bumptech.glide.request.RequestOptions
import com.melvebex.vlive.android.R.id
import com.streamnxt.plus.R
import app.ui.common.buildPlanPriceText
import app.ui.common.buildPriceText
import app.ui.common.getIntervalText
import app.ui.common.getListForKey
import app.ui.common.getPlanText
import app.ui.common.isAfterToday
import app.ui.common.isInrCurrency
import app.ui.common.logCrash

/**
 * List diffing is delegated to PlanDiffCallback through ListAdapter. planPrice supplies per-plan
 * original prices, matched by planId, and prefManager supplies appConfig offers, messages, tags,
 * benefits and the current languageCode used throughout binding.
 */
class PlanAdapter(
    var layoutInflater: LayoutInflater,
    private val planPrice: List<PlanPrice>?,
    private val prefManager: PrefManager,
    private val gatewayList: List<Gateway>?,
) : ListAdapter<Plan, ViewHolder>(PlanDiffCallback()) {
    init {
        PlanAdapter::class.logCrash()
    }

    inner class PlanViewHolder(itemView: View) : ViewHolder(itemView) {

        /**
         * Called from onBindViewHolder only for purchased plans, after the expiry view has been
         * made visible. Statuses not matched below, including a null status, leave the expiry text
         * unchanged.
         */
        fun bindExpiry(plan: Plan) {
            when (plan.subscriptionstatus) {

                // Active plans use the short "dd MMM yyyy" pattern. Each case is checked in order:
                // a future next billing date reads as a renewal, then an unexpired grace date
                // reads as expired-with-grace (both dates filled in), and otherwise the plan reads
                // as expired on its next billing date.
                PlanStatus.ACTIVE -> {
                    itemView.findViewById<AppCompatTextView>(id.textPlanExpDate).text =
                        when {
                            plan.nextbilling?.let { it.isAfterToday() } == true -> {
                                itemView.context.getString(
                                    R.string.renewal_date,
                                    plan.nextbilling?.let { nextbilling ->
                                        nextbilling.formatDate("dd MMM yyyy")
                                    })
                            }

                            plan.gracedate?.let { it.isAfterToday() } == true -> {
                                itemView.context.getString(
                                    R.string.expired_on_grace_period,
                                    plan.nextbilling?.let { nextbilling ->
                                        nextbilling.formatDate("dd MMM yyyy")
                                    },
                                    plan.gracedate?.let { gracedate ->
                                        gracedate.formatDate("dd MMM yyyy")
                                    }
                                )
                            }

                            else -> {
                                itemView.context.getString(
                                    R.string.expired_on,
                                    plan.nextbilling?.let { nextbilling ->
                                        nextbilling.formatDate("dd MMM yyyy")
                                    }
                                )
                            }
                        }
                }

                // Cancelled plans follow the same three cases with the full-month "dd MMMM yyyy"
                // pattern, but a future billing date reads as "expires on" rather than a renewal.
                // They are only applied when isBillingDateValid returns true for the billing date.
                PlanStatus.CANCELLED -> {
                    if (plan.nextbilling?.isBillingDateValid() == true) {
                        itemView.findViewById<AppCompatTextView>(id.textPlanExpDate).text =
                            when {
                                plan.nextbilling?.let { it.isAfterToday() } == true -> {
                                    itemView.context.getString(
                                        R.string.expires_on,
                                        plan.nextbilling?.let { nextbilling ->
                                            nextbilling.formatDate("dd MMMM yyyy")
                                        })
                                }

                                plan.gracedate?.let { it.isAfterToday() } == true -> {
                                    itemView.context.getString(
                                        R.string.expired_on_grace_period,
                                        plan.nextbilling?.let { nextbilling ->
                                            nextbilling.formatDate("dd MMMM yyyy")
                                        },
                                        plan.gracedate?.let { gracedate ->
                                            gracedate.formatDate("dd MMMM yyyy")
                                        }
                                    )
                                }


                                else -> {
                                    itemView.context.getString(
                                        R.string.expired_on,
                                        plan.nextbilling?.let { nextbilling ->
                                            nextbilling.formatDate("dd MMMM yyyy")
                                        })
                                }
                            }
                    } else {
                        // With no valid billing date, the expiry line is hidden and the plan
                        // description is shown in its place.
                        itemView.findViewById<AppCompatTextView>(id.textPlanExpDate)
                            .hideView()
                        itemView.findViewById<AppCompatTextView>(id.textDescription)
                            .showWithAnimation()
                    }
                }

                // Trial plans show the grace date as the trial end, falling back to the next
                // billing date when the grace date is null.
                PlanStatus.ONTRIAL -> itemView.findViewById<AppCompatTextView>(id.textPlanExpDate).text =
                    itemView.context.getString(
                        R.string.trial_expire_on,
                        plan.gracedate?.let { gracedate ->
                            gracedate.formatDate("dd MMMM yyyy")
                        } ?: (plan.nextbilling?.let { nextbilling ->
                            nextbilling.formatDate("dd MMMM yyyy")
                        })
                    )

                else -> {}
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast always holds here, because onCreateViewHolder only ever creates PlanViewHolder
        // instances.
        holder as PlanViewHolder
        // Binding is skipped when the holder has no adapter position, so getItem is never called
        // with NO_POSITION.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            val plan = getItem(holder.adapterPosition)
            val view = holder.itemView
            val planPrice = this.planPrice?.find { it.planId == plan.planid }
            // Any non-null subscription status counts as purchased. This flag later decides
            // whether the expiry line is bound.
            plan.isPurchased = plan.subscriptionstatus.isNotNull()
            // The symbol is chosen in order: INR becomes the rupee symbol, a currency equal to the
            // usd string (ignoring case, so "usd" also matches) becomes the dollar symbol, and
            // anything else falls back to the raw currency code.
            val currencySymbol: String? =
                if (isInrCurrency(view.context, plan.currency)) {
                    view.context.getString(R.string.rupee_symbol)
                } else if (holder.itemView.context?.let {
                        plan.currency.equals(
                            it.getString(R.string.usd), ignoreCase = true
                        )
                    } == true) {
                    holder.itemView.context.getString(R.string.dollar_symbol)
                } else {
                    plan.currency
                }
            // When the appConfig offer map for this plan is missing or empty, displayPrice is
            // null. Otherwise the map's "offerPrice" entry is passed as the display price.
            val actualPriceText = buildPlanPriceText(
                context = view.context,
                subscriptionPrice = plan.amount?.toDouble(),
                currencySymbol = currencySymbol,
                billingType = plan.planinterval,
                displayPrice = if (prefManager.appConfig?.offers?.get(plan.planid)
                        .isNullOrEmpty()
                ) null
                else prefManager.appConfig?.offers?.get(plan.planid)?.get("offerPrice"),
                isAmazonPay = true
            )
            // An empty string is written when there is no interval, so a recycled card does not
            // keep the previous plan's interval text.
            view.findViewById<AppCompatTextView>(id.textPlanType).text =
                if (plan.planinterval.isNotNull()) getIntervalText(
                    view.context,
                    plan.planinterval,
                    false
                )
                else ""


            view.findViewById<AppCompatTextView>(id.textPlanActualAmount).text =
                actualPriceText

            // Only an original price whose currency exactly equals the plan currency is used, and
            // it gets its own symbol with the same INR and usd rules as above.
            planPrice?.originalPrice?.find { it.currency == plan.currency }?.let {

                view.findViewById<AppCompatTextView>(id.textPlanDiscountAmount).text =
                    buildPriceText(
                        holder.itemView.context,
                        it.price?.toDouble(),
                        if (isInrCurrency(
                                holder.itemView.context, it.currency
                            )
                        ) {
                            holder.itemView.context.getString(R.string.rupee_symbol)
                        } else if (holder.itemView.context?.let { it1 ->
                                it.currency.equals(
                                    it1.getString(R.string.usd), ignoreCase = true
                                )
                            } == true) {
                            holder.itemView.context.getString(R.string.dollar_symbol)
                        } else {
                            it.currency.orEmpty()
                        }
                    )

                // The original price is only revealed for plans without a subscription and with a
                // non-empty price string.
                if (!it.price.isNullOrEmpty() && plan.subscriptionstatus.isNull()) view.findViewById<AppCompatTextView>(
                    id.textPlanDiscountAmount
                ).showWithAnimation()

            }
            view.findViewById<AppCompatTextView>(id.textPlanDescription).hideView()

            // The plan message for the current language code is preferred, and the "default" entry
            // is used when that language has none.
            val planMessageString =
                if (prefManager.appConfig?.planMessage?.get(prefManager.languageCode) != null) prefManager.appConfig?.planMessage?.get(
                    prefManager.languageCode
                ) else prefManager.appConfig?.planMessage?.get("default")
            // The message text is always set, but it is only visible on cards for plans that have
            // no subscription.
            view.findViewById<AppCompatTextView>(id.textDescription).apply {
                if (plan.subscriptionstatus.isNull()) {
                    showWithAnimation()
                } else {
                    hideView()
                }
                text = planMessageString
            }

            // A plan picture is loaded with the landscape placeholder for both the loading and the
            // error state. Without a picture, the bundled plan drawable is loaded instead.
            if (!plan.picture.isNullOrEmpty()) {

                val options = RequestOptions().placeholder(R.drawable.placeholder_landscape)
                    .error(R.drawable.placeholder_landscape)

                view.findViewById<AppCompatImageView>(id.planImage)
                    .apply {
                        getAppComponentFromView().load(plan.picture).apply(options).into(this)
                    }

            } else {
                view.findViewById<AppCompatImageView>(id.planImage)
                    .apply {
                        getAppComponentFromView().load(R.drawable.plan_picture).into(this)
                    }

            }

            // Clipping to the outline is what gives the image rounded corners. A failure here is
            // ignored, so the image is simply left unclipped.
            try {
                view.findViewById<AppCompatImageView>(id.planImage).clipToOutline = true
            } catch (e: Exception) {
                // rounded clipping is optional
            }

            val planName = plan.planname
            // Names longer than 12 characters get a 14f text size. For example, a 13-character
            // name is shrunk, while a 12-character name keeps the layout's size. Both branches set
            // the same name text.
            view.findViewById<AppCompatTextView>(id.textPlanTitle).text =
                if (planName?.length!! > 12) {
                    view.findViewById<AppCompatTextView>(id.textPlanTitle).setTextSize(
                        14.0f

                    )
                    plan.planname
                } else {
                    plan.planname
                }
            // This view is looked up with a safe call, so a layout without text_content_type is
            // tolerated. The text falls back from the category name to objectlist and then to an
            // empty string.
            view.findViewById<AppCompatTextView>(id.text_content_type)?.let {
                it.text = plan.planCategory?.name ?: plan.objectlist ?: ""
            }

            // Offer text is read from plansConfigurations, keyed by plan id, then "offerText",
            // then language code. When plansConfigurations exists but that entry is empty, the
            // discount view is hidden again. Subscribed plans never show it.
            if (plan.subscriptionstatus.isNull()) {
                view.findViewById<AppCompatTextView>(id.textPlanDiscount).showWithAnimation()
                try {
                    if (prefManager.appConfig?.plansConfigurations.isNotNull()) {
                        if (!prefManager.appConfig?.plansConfigurations?.get(plan.planid)?.get(
                                "offerText"
                            )
                                ?.get(prefManager.languageCode).isNullOrEmpty()
                        ) {
                            view.findViewById<AppCompatTextView>(id.textPlanDiscount).text =
                                prefManager.appConfig?.plansConfigurations?.get(plan.planid)
                                    ?.get("offerText")?.get(prefManager.languageCode)
                        } else {
                            view.findViewById<AppCompatTextView>(id.textPlanDiscount).hideView()
                        }
                    }
                } catch (ex: Exception) {
                    // a malformed plan configuration leaves the discount text as it is
                }
            } else {
                view.findViewById<AppCompatTextView>(id.textPlanDiscount).hideView()
            }
            // A tag text from getPlanText overrides both the banner text and the discount text set
            // above, and shows the banner.
            getPlanText(plan, prefManager.appConfig?.planTags, prefManager.languageCode)?.let {
                holder.itemView.findViewById<AppCompatTextView>(id.text_banner)?.showWithAnimation()
                holder.itemView.findViewById<FrameLayout>(id.frameLayout_banner)
                    .showWithAnimation()
                holder.itemView.findViewById<AppCompatTextView>(id.text_banner)?.text = it
                view.findViewById<AppCompatTextView>(id.textPlanDiscount).text = it
                val offer = prefManager.appConfig?.offers?.get(plan.planid)
                // With a non-empty offer, the actualPrice entry is shown in textDiscount. The
                // banner is shown only when isTagEnabled parses as true, which Kotlin's
                // String.toBoolean does for "true" in any case. The banner background is set to
                // gold either way.
                if (!offer.isNullOrEmpty()) {
                    view.findViewById<AppCompatTextView>(id.textPlanDiscount).visibility =
                        View.VISIBLE
                    view.findViewById<AppCompatTextView>(id.textDiscount).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<AppCompatTextView>(id.textDiscount).text =
                        offer["actualPrice"]
                    if (offer.get("isTagEnabled").toBoolean()) {
                        holder.itemView.findViewById<FrameLayout>(id.frameLayout_banner)
                            .showWithAnimation()
                    } else {
                        holder.itemView.findViewById<FrameLayout>(id.frameLayout_banner)
                            .hideView()
                    }
                    holder.itemView.findViewById<FrameLayout>(id.frameLayout_banner)
                        .setBackgroundResource(R.drawable.ic_banner_gold)
                }
            }
            // Unpurchased plans with zero, null or negative trial days get their expiry text
            // cleared. Unpurchased plans with positive trial days keep whatever text the view
            // already holds.
            if (plan.isPurchased) {
                view.findViewById<AppCompatTextView>(id.textPlanExpDate).showWithAnimation()
                holder.bindExpiry(plan)
            } else if ((plan.trialperioddays?.toInt() ?: 0) <= 0) {
                holder.itemView.findViewById<AppCompatTextView>(id.textPlanExpDate)
                    .setText("")
            }


            // The benefit list comes from planBenefits for the current language code, resolved by
            // getListForKey.
            val maxPlanBenefits = holder.itemView?.context?.let { context ->
                context.getListForKey(prefManager.appConfig?.planBenefits, prefManager.languageCode
                )
            }


            // one benefit fewer is shown when the plan has no offer
            val maxBenefitsToShow = if (prefManager.appConfig?.offers?.get(plan.planid!!)
                    .isNullOrEmpty()
            ) 3 else 4
            // When there are no benefits the container is hidden. Otherwise it is emptied first,
            // so a rebind of a recycled card does not append duplicate rows.
            if (maxPlanBenefits.isNullOrEmpty()) {
                holder.itemView.findViewById<LinearLayout>(id.view_benefits_container)
                    .hideView()
            } else {
                holder.itemView.findViewById<LinearLayout>(id.view_benefits_container)
                    .removeAllViews()
                // The limit counts list positions, not shown rows, so blank entries still use up a
                // slot. For example, with ["a", "", "b", "c"] and a limit of 3, only indexes 0 to
                // 2 qualify and the blank at index 1 is skipped, so just "a" and "b" are added.
                maxPlanBenefits.forEachIndexed { index, s ->
                    if (!s.isNullOrEmpty() && index < maxBenefitsToShow) {
                        holder.itemView.findViewById<LinearLayout>(id.view_benefits_container)
                            ?.apply {
                                // Each row is inflated without a parent and is only attached by
                                // the addView call below. Its text is set only when the inflated
                                // root is itself a TextView.
                                val textView = layoutInflater.inflate(
                                    R.layout.item_benefit, null
                                )
                                (textView as? TextView)?.text = s
                                holder.itemView.findViewById<LinearLayout>(com.melvebex.vlive.android.R.id.view_benefits_container)
                                    .addView(textView)
                            }

                    }
                }

            }
        }
    }

    /**
     * The card is inflated against the parent for layout parameters but not attached, because
     * RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_plans,
            parent,
            false
        )
        return PlanViewHolder(view)
    }
}
