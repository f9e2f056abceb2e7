/*
 * Handles a list of unavailable items according to the fragment's list type and its presenter's
 * repository outcome: it opens a stock activity with the items, shows a kids payment warning
 * sheet, or does nothing.
 */
package com.melvebex.vlive.android.ui.main.details.list

import app.content.util.AppUtils
import app.ui.common.Outcome
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.streamnxt.plus.R
import app.content.util.startStockActivityFromFragment

class UnavailableListHandler(
    private val fragment: DetailListFragment
) : Function1<ArrayList<*>, Unit> {
    override fun invoke(unAvailableList: ArrayList<*>) {
        // A Failure with a listType other than 0 also fails the Success2 test below, so nothing
        // happens.
        if (fragment.listType == 0 &&
            fragment.presenter().getRepository() is Outcome.Failure
        ) {
            // toSet drops duplicate items before the list is passed on.
            startStockActivityFromFragment(
                fragment,
                unAvailableList.toSet().toMutableList() as? ArrayList<Any?>,
                "DetailList",
                1007,
                source = "Content DetailsList"
            )
        } else if (fragment.presenter().getRepository() is Outcome.Success2) {
            val message = fragment.getString(R.string.kids_payment_restriction)
            WarningBottomSheet.newInstance(
                message,
                negativeButtonRes = R.string.cancel,
                showNegativeButton = true,
                onClickListener = fragment,
                cancellable = false,
                showPositiveButton = false,
                isKidsWarningsDialog = true
            ).show(fragment.childFragmentManager, null)
        }
    }
}
