/*
 * Maps ImagePickerListener choices onto ProfileFragment: gallery and camera call
 * requestStoragePermission with different flags, and delete shows the placeholder and drops the
 * chosen picture.
 */
package app.profile.listeners

import androidx.appcompat.widget.AppCompatImageView
import app.ui.common.ImagePickerListener
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class FragmentProfileActionListener(private val fragment: ProfileFragment) : ImagePickerListener {

    override fun onGalleryClick() =
        fragment.requestStoragePermission(isPreLoad = true)

    override fun onCameraClick() =
        fragment.requestStoragePermission(isEditProfile = true)

    override fun onDeleteClick() {
        fragment.view?.findViewById<AppCompatImageView>(R.id.imageViewProfile)?.run {
            setImageResource(com.streamnxt.plus.R.drawable.ic_profile_placeholder)
        }
        // Clears pictureFile and sets pictureChanged to false; this runs even when the view above
        // is null and the placeholder was not set.
        fragment.apply {
            pictureFile = null
            pictureChanged = false
        }
    }
}
