/*
 * Supplies the card update flow's three pages to a state-saving pager: captcha check, card update
 * in the stored app language, success screen.
 */
package app.ui.setting.updatecard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.api.db.PrefManager
import com.melvebex.vlive.android.ui.setting.updatecarddetails.CardSuccessFragment
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardFragment
import com.melvebex.vlive.android.ui.setting.updatecarddetails.VerifyCaptchaFragment

class UpdateCardPagerAdapter(
  fragmentManager: FragmentManager,
  private val prefManager: PrefManager
) : FragmentStatePagerAdapter(
  fragmentManager,
  FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

  override fun getItem(position: Int): Fragment = when(position) {
    0 -> VerifyCaptchaFragment.newInstance()
    1 -> UpdateCardFragment.newInstance(prefManager.appLanguage)
    2 -> CardSuccessFragment.newInstance()
    else -> VerifyCaptchaFragment.newInstance()
  }

  override fun getCount(): Int = 3
}
