package app.ui.common

import android.view.View
import d.i.b.f.f.d_2

class ListenerThenDismissListener(val listener: ImagePickerListener, val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onGalleryClick()
        dialog.dismiss()
    }
}
