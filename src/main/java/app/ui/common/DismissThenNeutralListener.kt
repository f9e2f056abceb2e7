package app.ui.common

import android.view.View
import d.i.b.f.f.d_2

class DismissThenNeutralListener(val dialog: d_2, val listener: ImagePickerListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // The dialog is dismissed first, then the picker's delete action runs.
        dialog.dismiss()
        listener.onDeleteClick()
    }
}
