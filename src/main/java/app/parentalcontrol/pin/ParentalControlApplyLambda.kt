/*
 * Closes a bottom sheet, then asks the fragment to show its PIN dialog for the old profile's id.
 */
package app.parentalcontrol.pin

import android.view.View
import com.api.model.subscriber.Profile
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import kotlin.jvm.internal.Ref

class ParentalControlApplyLambda(
    val sheetDialog: BottomSheetDialog,
    val fragment: ParentalControlFragment,
    val anchorView: View,
    val oldProfile: Profile,
    val pinObjectValue: Ref.ObjectRef<String?>,
) {
    operator fun invoke() {
        sheetDialog.dismiss()
        // The shared reference's element is read only now, so a PIN stored after construction is
        // the one passed.
        fragment.showPinDialog(
            anchorView.context,
            oldProfile.profileId,
            pinObjectValue.element,
        )
    }
}
