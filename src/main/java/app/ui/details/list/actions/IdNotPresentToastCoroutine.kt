/*
 * Shows a toast with the id-not-present string resource; requireContext throws if the fragment is
 * detached from its context.
 */
package app.ui.details.list.actions

import app.content.util.showToastResource
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import com.streamnxt.plus.R

fun IdNotPresentToastCoroutine(fragment: DetailListFragment){
    showToastResource(
        fragment.requireContext(),
        R.string.availablity_id_not_present
    )
}
