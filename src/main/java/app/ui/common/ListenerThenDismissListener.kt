/*
 * Click handler that reports a gallery choice through onGalleryClick before dismissing the bottom
 * sheet.
 */
package app.ui.common

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class ListenerThenDismissListener(val listener: ImagePickerListener, val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onGalleryClick()
        dialog.dismiss()
    }
}
