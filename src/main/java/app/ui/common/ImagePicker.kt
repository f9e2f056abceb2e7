/*
 * Builds camera and gallery intents for picking an image from a fragment, checks camera
 * permissions, and maps a result back to a Uri. Both launch methods take a capture Uri from
 * getCaptureUri and combine a camera intent with one gallery intent per matching activity from
 * queryGalleryIntents. They then start a chooser with request code 101. requestPermissionsIfNeeded
 * requests cameraPermissions with code 102 when any is missing. After a result, resolveOutputUri
 * returns either the picked content Uri or the same fixed cache-file Uri the camera was asked to
 * write to.
 */
package app.ui.common

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

class ImagePicker {

    companion object PickerHelper {

        /**
         * Android 13 and above pair CAMERA with READ_MEDIA_IMAGES; older versions pair it with
         * WRITE_EXTERNAL_STORAGE instead.
         */
        var cameraPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES
            )
        else
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        var notificationPermissions = arrayOf(
            Manifest.permission.POST_NOTIFICATIONS
        )

        fun queryGalleryIntents(packageManager: PackageManager): MutableList<Intent> {
            val galleryIntent = Intent(Intent.ACTION_PICK)
            galleryIntent.type = "image/*"
            val galleryResolveList =
                packageManager.queryIntentActivities(galleryIntent, 0)
            val galleryIntents = mutableListOf<Intent>()
            for (res in galleryResolveList) {
                // Copying keeps the action and MIME type; setting both component and package
                // targets exactly that one activity.
                val galleryIntentExtras = Intent(galleryIntent)
                galleryIntentExtras.component =
                    ComponentName(
                        res.activityInfo.packageName,
                        res.activityInfo.name
                    )
                galleryIntentExtras.setPackage(
                    res.activityInfo.packageName
                )
                galleryIntents.add(galleryIntentExtras)
            }
            return galleryIntents
        }

        /**
         * Returns a FileProvider Uri for picked_image.jpg in the external cache directory, or null
         * when that directory is unavailable. Every call names the same file, so each capture
         * overwrites the previous one. getUriForFile needs a provider registered under this
         * authority that covers the path.
         */
        fun getCaptureUri(context: Context): Uri? {
            val file = context.externalCacheDir?.let {
                File(it.path, "picked_image.jpg")
            } ?: return null
            return FileProvider.getUriForFile(
                context,
                "com.streamnxt.plus.provider",
                file
            )
        }

        /**
         * Returns true only when every entry of cameraPermissions is already granted. Otherwise it
         * stops at the first missing one, asks the fragment to request the whole array with code
         * 102 and returns false, so the caller must wait for the permission result before
         * launching the chooser.
         */
        fun requestPermissionsIfNeeded(context: Context, fragment: Fragment) : Boolean {
            var hasAllPermissions = true
            for (permission in cameraPermissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    hasAllPermissions = false
                    break
                }
            }
            if (!hasAllPermissions) {
                fragment.requestPermissions(
                    cameraPermissions,
                    102
                )
                return false
            }
            return true
        }

        /**
         * A result whose action is ACTION_IMAGE_CAPTURE, or that carries no data Uri, falls back
         * to the capture file Uri; otherwise the gallery's content Uri is returned. For example, a
         * null data Intent yields the cache-file Uri, or null when there is no external cache.
         */
        fun resolveOutputUri(context: Context, data: Intent?): Uri? {
            val isCamera = data?.action == MediaStore.ACTION_IMAGE_CAPTURE
            return if (!isCamera && data?.data != null) {
                data?.data!!
            } else getCaptureUri(context)
        }

        fun launchImageChooser(context: Context, fragment: Fragment) {
            val allIntents = mutableListOf<Intent>()
            val packageManager = context.packageManager
            // Without a capture Uri, the camera intent goes out with no EXTRA_OUTPUT.
            val outputUri = getCaptureUri(context)
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (outputUri != null)
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            // The camera intent is always added first, so it becomes the chooser's main intent and
            // the gallery entries go into EXTRA_INITIAL_INTENTS.
            allIntents.add(captureIntent)
            val galleryIntents =
                queryGalleryIntents(packageManager)
            if (galleryIntents.isNotEmpty())
                allIntents.addAll(galleryIntents)
            // Null check in case no intents are available
            val mainIntent = if (allIntents.isNullOrEmpty())
                Intent()
            else allIntents.removeAt(0)

            // Create a chooser from the main  intent
            val chooserIntent = Intent.createChooser(mainIntent, "Select")

            // Add all other intents
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray()
            )
            // The chosen activity's result comes back to the fragment with request code 101.
            fragment?.startActivityForResult(
                chooserIntent,
                101
            )
        }

        /**
         * Follows the same flow as launchImageChooser, but the camera intent is offered only when
         * fromCamera is true and gallery intents only when fromGallery is true; null counts as
         * false. With both false, the chooser wraps an empty Intent.
         */
        fun launchImageChooserWithOptions(
            context: Context,
            fragment: Fragment,
            fromGallery: Boolean?,
            fromCamera: Boolean?
        ) {
            val allIntents = mutableListOf<Intent>()
            val packageManager = context.packageManager
            val outputUri = getCaptureUri(context)
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (outputUri != null)
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)

            if (fromCamera == true)
                allIntents.add(captureIntent)

            val galleryIntents =
                queryGalleryIntents(packageManager)
            if (galleryIntents.isNotEmpty() && fromGallery == true)
                allIntents.addAll(galleryIntents)
        // Null check in case no intents are available
            val mainIntent = if (allIntents.isNullOrEmpty())
                Intent()
            else allIntents.removeAt(0)

        // Create a chooser from the main  intent
            val chooserIntent = Intent.createChooser(mainIntent, "Select")

        // Add all other intents
            chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray()
        )
            fragment?.startActivityForResult(
                chooserIntent,
                101
            )

        }
    }
}
