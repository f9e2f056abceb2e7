/*
 * Closes the profile fragment's dialog on click; when the fragment has no dialog, the click does
 * nothing.
 */
package app.profile.dialog

import android.view.View
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment

class DismissFragmentListener(val subscribeFragment: ChooseProfileDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        subscribeFragment.dialog?.dismiss()
    }
}
