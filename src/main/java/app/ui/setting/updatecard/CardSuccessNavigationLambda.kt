/*
 * Clears the hosting BaseMainActivity's whole fragment back stack, then opens the mobile settings
 * view through that same activity.
 */
package app.ui.setting.updatecard

import androidx.fragment.app.FragmentManager
import app.main2.BaseMainActivity
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CardSuccessFragment

class CardSuccessNavigationLambda(private val fragment: CardSuccessFragment) {

  operator fun invoke() {
    (fragment.activity as BaseMainActivity).supportFragmentManager.popBackStack(
      null,
      FragmentManager.POP_BACK_STACK_INCLUSIVE
    )
    fragment.activity as BaseMainActivity
    (fragment.activity as BaseMainActivity).openMobileSettingsView()
  }
}
