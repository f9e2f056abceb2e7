/*
 * Reacts to a failed subscription attempt on the plans screen according to the error code, then
 * logs a subscriptionFailed event built from the fragment's selected plan. Depending on the code
 * it shows or hides the no-data text, marks the current pager plan as on trial, or forces a
 * logout.
 */
package com.melvebex.vlive.android.ui.setting.plan

import androidx.appcompat.widget.AppCompatTextView

import app.content.util.hide
import app.content.util.isLargeScreen
import app.content.util.isNotNull
import app.content.util.log
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.analytics.tracking.TrackerWrapper
import app.ui.base.BaseSessionActivity
import app.sdk.network.ApiError

import com.api.model.plan.Plan
import com.api.model.plan.PlanStatus
import com.melvebex.vlive.android.R

class SubscriptionFailureAction(
  private val throwable: ApiError,
  private val subscriptionStatus: String,
  private val setting: PlansFragment
) {
  operator fun invoke() {
    when (throwable.code) {
      2001, 2027, 7109 -> {
        // Codes 2001, 2027 and 7109 show the empty text unless the status string is exactly
        // "SUBSCRIBED".
        if (subscriptionStatus != "SUBSCRIBED")
          setting.view
            ?.findViewById<AppCompatTextView?>(R.id.text_no_data_found)
            ?.showWithAnimation()
      }
      5010, 5095 -> {
        // Leaves the list untouched when adapterPosition is null; at position 3 it marks item 3
        // ONTRIAL and notifyItemChanged(3) redraws it. The toast below runs either way.
        setting.adapterPosition?.let { position ->
          (setting.pagerAdapter?.currentList?.get(position) as Plan?)?.let { planDetails ->
            planDetails.planStatus = PlanStatus.ONTRIAL
          }
          setting.pagerAdapter?.notifyItemChanged(position)
        }
        setting.requireContext().showToastMessage(throwable.reason)
      }
      6066 -> {
        (setting.activity as? BaseSessionActivity<*>)?.forceLogout()
      }
      else -> {
        setting.view
          ?.findViewById<AppCompatTextView?>(R.id.text_no_data_found)
          ?.hide()
        if (throwable.reason.isNotNull() && throwable.code != 6066)
          setting.context?.showToastMessage(throwable.reason)
      }
    }
    // Runs after every branch, the forced logout included.
    TrackerWrapper.getInstance()?.tracker?.log(
      "subscriptionFailed",
      message = throwable.reason,
      status = throwable.code.toString(),
      planType = setting.selectedPlan?.plantype?.name,
      subscriptionStatus = setting.selectedPlan?.subscriptionstatus?.name,
      planName = setting.selectedPlan?.planname,
      planId = setting.selectedPlan?.planid,
      videoName = setting.selectedPlan?.planname
    )
    setting.context.isLargeScreen()
  }
}
