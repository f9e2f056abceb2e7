/*
 * Handles an API error on the plans screen: code 6066 forces a logout through the session
 * activity, and any non-null reason is shown as a toast.
 */
package com.melvebex.vlive.android.ui.setting.plan

import app.content.util.isNotNull
import app.content.util.showToastMessage
import app.ui.base.BaseSessionActivity
import app.sdk.network.ApiError

class ApiErrorDisplayAction(
  private val throwable: ApiError,
  private val setting: PlansFragment
) {
  operator fun invoke() {
    if (throwable.code == 6066)
      (setting.activity as? BaseSessionActivity<*>)?.forceLogout()
    if (throwable.reason.isNotNull()) {
      setting.requireActivity().showToastMessage(throwable.reason)
    }
  }
}
