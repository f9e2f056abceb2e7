package app.ticket.list2

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.ui.common.DialogCallback2
import app.util2.storagePermissions
import com.api.Constants
import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment

/**
 * Attachment sheet of the inline ticket view: confirm (Gallery) opens the image chooser, cancel
 * (Document) the document picker.
 */
class DocumentPickerListener(
    private val fragment: TicketFragment
) : DialogCallback2 {

    override fun onConfirm() {
        fragment.requestStoragePermission()
    }

    override fun onCancel() {
        val context = fragment.requireContext()
        val hasPermissions = storagePermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (hasPermissions) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, Constants.ARRAY_MIMETYPES_PDF)
            // 1001: request code for the file picker result
            fragment.startActivityForResult(intent, 1001)
        } else {
            // The user chooses Document again once the permission is granted.
            fragment.requestPermissions(storagePermissions, 1003)
        }
    }
}
