/*
 * Checks attachment file sizes by name suffix and opens the file getTicketFile returns for a URL
 * in another app. isValidAttachment shows a toast when it rejects a file; openFile wraps that file
 * in a FileProvider content URI and picks a MIME type from the URL's extension.
 */
package app.util2

import app.ui.common.getTicketFile
import app.content.util.showToastResource
import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.content.util.AppUtils
import com.streamnxt.plus.R
import java.io.File

val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun isValidAttachment(context: Context, file: File?): Boolean {
    return when(file){
        null -> false
        else -> {
            val length = file.length()
            // Suffixes are case-sensitive, so a .PNG name takes the else branch; limits are 1 MiB
            // (1,048,576 bytes) except .doc/.docx at 100 KiB (102,400). A missing file has length
            // 0 and passes.
            when {
                file.name.endsWith(".png") or file.name.endsWith(".jpg") -> {
                    (length <= 1024 * 1024).also {
                        if (!it) showToastResource(context, R.string.error_image_size)
                    }
                }
                file.name.endsWith(".pdf") -> {
                    (length <= 1024 * 1024).also {
                        if (!it) showToastResource(context, R.string.error_pdf_size)
                    }
                }
                file.name.endsWith(".doc") or file.name.endsWith(".docx") -> {
                    (length <= 100 * 1024).also {
                        if (!it) showToastResource(context, R.string.error_doc_size)
                    }
                }
                else -> {
                    (length <= 1024 * 1024).also {
                        if (!it) showToastResource(context, R.string.error_attachment_size)
                    }
                }
            }
        }
    }
}

fun openFile(context: Context, url: String?) {
    val uri = Uri.parse(url)
    // For a path ending in report.pdf this yields pdf; a segment without a dot is returned whole
    // and falls to text/plain.
    val fileExtension = uri.lastPathSegment?.substringAfterLast(".")?.removeSuffix("?")
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    // getUriForFile throws unless a provider with this authority is declared and covers the file's
    // directory; the flag below lets the viewer read the URI.
    val fileUri = FileProvider.getUriForFile(context, "com.example.player.provider", getTicketFile(context, url)!!)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    when (fileExtension) {
        "doc" -> intent.setDataAndType(fileUri, "application/msword")
        "docx" -> intent.setDataAndType(fileUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        "pdf" -> intent.setDataAndType(fileUri, "application/pdf")
        "jpg" -> intent.setDataAndType(fileUri, "image/*")
        "jpeg" -> intent.setDataAndType(fileUri, "image/*")
        "png" -> intent.setDataAndType(fileUri, "image/*")
        else -> intent.setDataAndType(fileUri, "text/plain")
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showToastResource(context, R.string.you_dont_have_any_browser_to_open_this_file)
    }
}
