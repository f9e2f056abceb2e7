/*
 * Shows a single subscription plan's details, banner, status line and benefit rows. newInstance
 * stores the plan as a Parcelable under the "plan" key, and onViewCreated reads it back from the
 * same key, so a fragment built any other way shows no plan details. The status line shows the
 * first matching state among free trial, purchased and cancelled, and is hidden otherwise.
 */
package com.melvebex.vlive.android.ui.setting.plan

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.api.model.plan.Plan
import com.api.model.plan.calculateRemainingDays
import com.api.model.plan.create
import com.api.model.plan.getCancelledDate
import com.api.model.plan.isAlreadyPurchased
import com.api.model.plan.isCancelled
import com.streamnxt.plus.R
import app.ui.common.buildPriceText
import app.content.util.isInr
import kotlinx.android.synthetic.main.item_plans.*
import app.content.util.hideView
import app.content.util.showWithAnimation

class PlansItemFragment : Fragment(R.layout.item_plans) {

    /**
     * Null until onViewCreated copies it from the arguments; it is also null when newInstance was
     * given a null plan.
     */
    var currentPlan : Plan? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //extracting plan object from arguments
        currentPlan = arguments?.getParcelable("plan")

        currentPlan?.let {
            //show  plan details
            // price text from the amount and the currency symbol (rupee symbol for INR)
            val priceText = buildPriceText(requireContext(),it.amount?.toDouble(),if(context.isInr(it.currency)) requireContext().getString(R.string.rupee_symbol) else it.currency.orEmpty(), false)
            textPlanType.text = it.plantype?.name.orEmpty()
            textPlanActualAmount.text = priceText
            textPlanTitle.text = it.planname
            textPlanDescription.text = it.description

            text_content_type?.text = it.planCategory?.name.orEmpty()

            //show banner
            val text = it.plantag.create().toString()
            // The banner appears only when the plan tag renders to non-empty text; otherwise it is
            // hidden, so no empty banner takes up space.
            if(text.isNotEmpty()){
                text_banner?.let { banner -> banner.showWithAnimation() }
                text_banner?.text = text
            }
            else{
                // hide banner
                hideView(text_banner)
            }


        }

        currentPlan?.let {
            //show plan expiry date considering plan subscription status
            val textPlanExpiryDate = textPlanExpDate
            when{
                // This trial check runs first, so any plan whose trial days are missing or
                // non-zero shows the blue trial text even if it is also purchased or cancelled;
                // only a trial value of exactly 0 reaches the later branches.
                it.trialperioddays == null || it.trialperioddays!!.toInt() != 0 -> {
                    textPlanExpiryDate.text = getString(R.string.n_days_free_trail,it.trialperioddays)
                    textPlanExpiryDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.c_blue_2))
                }
                // A purchased plan shows the days remaining from calculateRemainingDays in red.
                currentPlan.isAlreadyPurchased ->{
                    textPlanExpiryDate.text = getString(R.string.expire_in,it.calculateRemainingDays())
                    textPlanExpiryDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.c_red_1))
                }
                // Reached only by non-purchased plans with a zero trial, showing the cancellation
                // date in red.
                currentPlan?.isCancelled == true ->{
                    textPlanExpiryDate.text =getString(R.string.cancelled_on,it.getCancelledDate())
                    textPlanExpiryDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.c_red_1))
                }
                else->{
                    // hide expiry date
                    hideView(textPlanExpiryDate)
                }
            }
        }

        //show benefits
        arrayListOf(
            currentPlan?.quality,
            currentPlan?.planCategory?.name
        ).forEach {
            //get parent view and attach benefit view
            view_benefits_container?.let {parentView->
                //add benefit view
                val benefitView = layoutInflater.inflate(R.layout.item_benefit,null)
                (benefitView as? TextView)?.text = (it ?: "")
                //attach child view to parent
                parentView.addView(benefitView)
            }
        }
    }

    @Keep
    companion object {
        /**
         * Bundles the plan under the key that onViewCreated reads.
         */
        fun newInstance(plan: Plan?): PlansItemFragment {
            return PlansItemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("plan", plan)
                }
            }
        }
    }
}
