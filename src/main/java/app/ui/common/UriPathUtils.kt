/*
 * Turns a document, content or file URI into a path string. For a few providers it returns a
 * display name or a path segment instead. getPath picks a branch from the document status,
 * authority and scheme. Most content branches end in queryColumn, which reads one column of the
 * first matching row and returns null when there is none.
 */
package app.ui.common

import android.annotation.TargetApi
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriPathUtils {
    fun queryColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?, column: String): String? {
        var cursor: Cursor? = null
        val projection = arrayOf(column)
        try {
            // A null uri makes uri!! throw NullPointerException before any query runs.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the column is missing from the result.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            // Runs on every exit, including the early return and any exception.
            cursor?.close()
        }
        return null
    }

    @TargetApi(19)
    fun getPath(context: Context, uri: Uri, isKitKat: Boolean?): String? {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // dropLastWhile trims trailing empty parts. So "primary:DCIM/a.jpg" gives
                // [primary, DCIM/a.jpg], and the result is the external storage root +
                // "/DCIM/a.jpg".
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Non-primary volumes skip this return and fall through to the final null.
                if ("primary".equals(split[0], ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority || isKitKat == true) {
                // Tested after the external-storage check, so when isKitKat is true any other
                // document URI, media ones included, takes this branch.
                val id = DocumentsContract.getDocumentId(uri)
                var contentUri = uri
                // Below Android O the id is appended to the public downloads URI. Long.valueOf
                // throws NumberFormatException if the id is not numeric.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                }
                // Only the display name is read, and it is joined to the external storage root.
                return Environment.getExternalStorageDirectory().toString() + "/" + queryColumn(context, contentUri, null, null, MediaStore.MediaColumns.DISPLAY_NAME)
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var contentUri: Uri? = null
                // The prefix before the colon picks the media collection, and the part after it is
                // the row id matched by _id=?.
                val type = split[0]
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                // Any other prefix leaves contentUri null, which queryColumn's uri!! rejects.
                return queryColumn(context, contentUri, selection, selectionArgs, MediaStore.MediaColumns.DATA)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            if ("com.google.android.apps.photos.content" == uri.authority) {
                // For this authority the last path segment is returned without a query.
                return uri.lastPathSegment
            }
            return queryColumn(context, uri, null, null, MediaStore.MediaColumns.DATA)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File URIs already carry their path.
            return uri.path
        }
        // Reached for other schemes and for document providers that match no branch.
        return null
    }
}
