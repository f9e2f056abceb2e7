/*
 * Callbacks for the three choices offered by ImagePickerDialog: gallery, camera and delete.
 */
package app.ui.common

interface ImagePickerListener {
    fun onGalleryClick()
    fun onCameraClick()
    fun onDeleteClick()
}
