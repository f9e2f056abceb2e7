/*
 * Handles the two buttons of a prompt shown by the create-ticket dialog: confirming asks the
 * dialog to request image permissions, while cancelling tries to open a system document picker for
 * the PDF MIME types.
 */
package app.ticket.create

import android.content.Intent
import app.ui.common.DialogCallback2
import app.ui.common.ImagePicker
import com.api.Constants
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketDialog

class DialogAttachmentPickerListener(
    private val dialog: CreateTicketDialog
) : DialogCallback2 {
    override fun onConfirm() {
        dialog.requestImagePermissions()
    }

    override fun onCancel() {
        // The picker is launched only when the permission helper returns true; otherwise the
        // dialog's documentPickAllowed flag is set instead.
        if (ImagePicker.requestPermissionsIfNeeded(
                dialog.requireContext(),
                dialog
            )
        ) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                Constants.ARRAY_MIMETYPES_PDF
            )
            // 1001: request code for the file picker result
            dialog.startActivityForResult(
                intent,
                1001
            )
        } else {
            dialog.documentPickAllowed = true
        }
    }
}
