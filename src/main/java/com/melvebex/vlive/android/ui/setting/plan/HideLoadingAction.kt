/*
 * Dismisses the plans fragment's loadDialog through dismissIfShowing when invoked.
 */
package com.melvebex.vlive.android.ui.setting.plan

import app.content.util.dismissIfShowing

class HideLoadingAction(private val setting: PlansFragment) {
  operator fun invoke() {
    setting.loadDialog.dismissIfShowing()
  }
}
