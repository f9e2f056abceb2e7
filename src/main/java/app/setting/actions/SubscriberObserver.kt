package app.setting.actions

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import c.s.f.t0
import com.api.model.Choice
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R
import app.content.util.i_2
import h.a.n0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.melvebex.vlive.android.R as ViewR

/**
 * Rebuilds the settings screen for each non-null subscriber. A null emission only clears the
 * progress indicator and the dialog.
 */
class SubscriberObserver(private val fragment: MobileSettingFragment) : Observer<Subscriber?> {
    override fun onChanged(subscriber: Subscriber?) {
        fragment.apply {
            if (subscriber != null) {
                // Kept on the fragment as the latest non-null value. A null emission leaves the
                // previous subscriber in place.
                this.subscriber = subscriber
                i_2.M0(presenter(), null, true, 1, null)
                presenter().hideProgress()
                presenter().dismissDialog()
                // Most lookups here use view?., so an emission that arrives while there is no view
                // skips the update.
                view?.findViewById<AppCompatTextView>(ViewR.id.textTitleDownloadQualityDes)?.text =
                    getString(
                        R.string.free_space_in_gb,
                        i_2.t2(i_2.z0()).toString()
                    )
                // Compared against the enum's name string, so only the exact text "YES" selects
                // the kids branch.
                if (subscriber.kidsMode == Choice.YES.name) {
                    // Kids profiles do not get the account sections
                    view?.findViewById<Group>(ViewR.id.myPlansGroup)?.let { i_2.d1(it, false, false, 3) }
                    i_2.d1(view?.findViewById<Group>(ViewR.id.groupMyDevice), false, false, 3)
                    i_2.d1(view?.findViewById<Group>(ViewR.id.groupMyBill), false, false, 3)
                    i_2.d1(view?.findViewById<Group>(ViewR.id.groupPurchase), false, false, 3)
                    i_2.d1(view?.findViewById<AppCompatTextView>(ViewR.id.textParentallock), false, false, 3)
                    i_2.d1(view?.findViewById<AppCompatTextView>(ViewR.id.textTitleparentalDes), false, false, 3)
                    i_2.d1(view?.findViewById<View>(ViewR.id.guideline8), false, false, 3)
                } else {
                    // Each section below depends only on its own presenter flag. When a flag is
                    // false, that group is left as laid out.
                    if (presenter().hasMyPlans())
                        // ContentListAdapter is the coroutine body, run in a new scope on n0.c
                        // rather than in the fragment's lifecycle scope.
                        CoroutineScope(n0.c).launch(block = ContentListAdapter(fragment))

                    if (presenter().hasMyDevices())
                        i_2.O2(view?.findViewById<Group>(ViewR.id.groupMyDevice), false, false, 3)


                    if (presenter().isPaymentEnabled())
                        i_2.O2(view?.findViewById<Group>(ViewR.id.groupMyBill), false, false, 3)

                    if (presenter().isSandbox())
                        i_2.O2(view?.findViewById<Group>(ViewR.id.groupPurchase), false, false, 3)


                    val isDeleteAccountEnabled =
                        prefManager.appConfig?.featureEnabled?.isDeleteAccountEnabled == true
                    // Account deletion is offered only on the master profile
                    if (isDeleteAccountEnabled && t0.G1(
                            subscriber.subscriberId,
                            subscriber.profileId,
                            subscriber.kidsMode
                        ) == "MASTER"
                    ) {
                        i_2.O2(view?.findViewById<AppCompatTextView>(ViewR.id.textDeleteAccount), false, false, 3)
                        val text = SpannableString(getString(R.string.delete_account))
                        // The underline covers the whole label, from 0 to text.length, with no
                        // span flags.
                        text.setSpan(UnderlineSpan(), 0, text.length, 0)
                        // Unlike the other lookups in this method, this one requires the view to
                        // be present.
                        view!!.findViewById<AppCompatTextView>(ViewR.id.textDeleteAccount).text = text
                    } else {
                        i_2.d1(view?.findViewById<AppCompatTextView>(ViewR.id.textDeleteAccount), false, false, 3)
                    }
                }
            } else {
                activity?.findViewById<Toolbar>(R.id.toolbar)
                presenter().hideProgress()
                presenter().dismissDialog()
            }
        }
    }

}
