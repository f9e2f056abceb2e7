package com.melvebex.vlive.android.ui.main.details.list

import app.content.util.AppUtils
import app.ui.common.Outcome
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.streamnxt.plus.R

class UnavailableListHandler(
    private val fragment: DetailListFragment
) : Function1<ArrayList<*>, Unit> {
    override fun invoke(unAvailableList: ArrayList<*>) {
        // The stock screen opens only when listType is 0 and the state is Failure. Success2 shows
        // the warning instead. Any other state does nothing.
        if (fragment.listType == 0 &&
            fragment.viewModelOf().state is Outcome.Failure
        ) {
            // toSet() drops duplicate entries but keeps first-seen order. If the cast fails, null
            // is passed.
            AppUtils.startStockActivityFromFragment(
                fragment,
                unAvailableList.toSet().toMutableList() as? ArrayList<Any?>,
                "DetailList",
                1007,
                source = "Content DetailsList"
            )
        } else if (fragment.viewModelOf().state is Outcome.Success2) {
            val message = fragment.getString(R.string.kids_payment_restriction)
            // cancelable = false, so the sheet closes only through its buttons, which report to
            // the fragment.
            WarningBottomSheet.newInstance(
                message,
                negativeButtonText = R.string.cancel,
                showNegativeButton = true,
                listener = fragment,
                cancelable = false,
                partner = true,
                vip = true
            ).show(fragment.childFragmentManager, null)
        }
    }
}
