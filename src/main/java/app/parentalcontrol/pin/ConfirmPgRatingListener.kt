/*
 * Handles the confirm tap on the PG rating sheet. It reads the rating held in the shared Ref
 * holder, which PgRatingChipListener fills. Only when a rating is present does it launch
 * ParentalControlApplyLambda in the fragment's view lifecycle scope, so the work stops if the view
 * is destroyed.
 */
package app.parentalcontrol.pin

import app.content.util.AppUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.content.util.isNotNull
import com.api.model.subscriber.Profile
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ConfirmPgRatingListener(
    private val selectedPgRating: Ref.ObjectRef<String?>,
    private val parentalControlFragment: ParentalControlFragment,
    private val bottomSheetDialog: BottomSheetDialog,
    private val root: View?,
    private val profile: Profile
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtils.isNotNull(selectedPgRating.element)) {
            parentalControlFragment.viewLifecycleOwner.lifecycleScope.launch {
                // root must be non-null at this point; the lambda is built and then invoked at
                // once inside the coroutine.
                ParentalControlApplyLambda(
                    bottomSheetDialog,
                    parentalControlFragment,
                    root!!,
                    profile,
                    selectedPgRating
                )()
            }
        }
    }
}
