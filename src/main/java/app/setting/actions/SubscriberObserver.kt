/*
 * Updates the settings screen each time the observed subscriber changes. A non-null subscriber is
 * stored on the fragment, and progress and dialogs are cleared. The free-space label is then
 * refreshed. Account sections are hidden for kids mode, or else shown one at a time according to
 * presenter feature checks. A null value only clears progress and dialogs.
 */
package app.setting.actions

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.api.model.Choice
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.melvebex.vlive.android.R as ViewR
import app.common.util.SubscriberUtils
import app.content.util.AppUtils.getAvailableStorageBytes
import app.content.util.AppUtils.setFlags
import app.content.util.formatBytes
import app.content.util.hideView
import app.content.util.showWithAnimation

class SubscriberObserver(private val fragment: MobileSettingFragment) : Observer<Subscriber?> {
    override fun onChanged(subscriber: Subscriber?) {
        fragment.apply {
            if (subscriber != null) {
                // The fragment's subscriber property is replaced on each non-null emission, even
                // when view is null and no views can change.
                this.subscriber = subscriber
                setFlags(presenter(), showControls = true)
                presenter().hideProgress()
                presenter().dismissDialog()
                // The free-space text is recomputed on each emission from the storage available
                // now, formatted by formatBytes into the free_space_in_gb string.
                view?.findViewById<AppCompatTextView>(ViewR.id.textTitleDownloadQualityDes)?.text =
                    getString(
                        R.string.free_space_in_gb,
                        formatBytes(getAvailableStorageBytes()).toString()
                    )
                // kidsMode is compared with the enum name string. "YES" takes the hiding branch,
                // while any other value, including null, reaches the else branch.
                if (subscriber.kidsMode == Choice.YES.name) {
                    // Kids profiles do not get the account sections
                    view?.findViewById<Group>(ViewR.id.myPlansGroup)?.let { hideView(it) }
                    hideView(view?.findViewById<Group>(ViewR.id.groupMyDevice))
                    hideView(view?.findViewById<Group>(ViewR.id.groupMyBill))
                    hideView(view?.findViewById<Group>(ViewR.id.groupPurchase))
                    hideView(view?.findViewById<AppCompatTextView>(ViewR.id.textParentallock))
                    hideView(view?.findViewById<AppCompatTextView>(ViewR.id.textTitleparentalDes))
                    hideView(view?.findViewById<View>(ViewR.id.guideline8))
                } else {
                    // Each section below is shown only when its presenter check is true. A false
                    // check leaves that section untouched in this branch rather than hiding it.
                    if (presenter().hasMyPlans())
                        // ContentListAdapter is the coroutine body, run in a new scope on Dispatchers.IO
                        // rather than in the fragment's lifecycle scope.
                        CoroutineScope(Dispatchers.IO).launch(block = ContentListAdapter(fragment))

                    if (presenter().hasMyDevices())
                        view?.findViewById<Group>(ViewR.id.groupMyDevice).showWithAnimation()


                    if (presenter().isPaymentEnabled())
                        view?.findViewById<Group>(ViewR.id.groupMyBill).showWithAnimation()

                    if (presenter().isSandbox())
                        view?.findViewById<Group>(ViewR.id.groupPurchase).showWithAnimation()


                    // A missing appConfig or featureEnabled counts as disabled, because of the ==
                    // true comparison.
                    val isDeleteAccountEnabled =
                        prefManager.appConfig?.featureEnabled?.isDeleteAccountEnabled == true
                    // Account deletion is offered only on the master profile
                    if (isDeleteAccountEnabled && SubscriberUtils.getProfileType(
                            subscriber.subscriberId,
                            subscriber.profileId,
                            subscriber.kidsMode
                        ) == "MASTER"
                    ) {
                        view?.findViewById<AppCompatTextView>(ViewR.id.textDeleteAccount).showWithAnimation()
                        val text = SpannableString(getString(R.string.delete_account))
                        // The underline span covers the whole string, from index 0 to its length.
                        text.setSpan(UnderlineSpan(), 0, text.length, 0)
                        view!!.findViewById<AppCompatTextView>(ViewR.id.textDeleteAccount).text = text
                    } else {
                        hideView(view?.findViewById<AppCompatTextView>(ViewR.id.textDeleteAccount))
                    }
                }
            } else {
                activity?.findViewById<Toolbar>(R.id.toolbar)
                // With a null subscriber the fragment's stored subscriber and all views are left
                // unchanged; only the progress indicator and dialog are cleared.
                presenter().hideProgress()
                presenter().dismissDialog()
            }
        }
    }

}
