/*
 * Glide target that turns a loaded bitmap into a circular drawable and sets it as the icon of the
 * profile item in the owner's options menu.
 */
package app.main2

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.ui.common.makeCircularBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.streamnxt.plus.R

class ProfileIconTarget(
    private val view: View,
    private val owner: BaseMainActivity
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val res = view.context.resources
        // Passes 5.0f and white to makeCircularBitmap before wrapping the result in a drawable
        // built with the view's resources.
        val roundedBitmap =
            resource.makeCircularBitmap(
                5.0f,
                Color.WHITE
            )
        val dr: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(res, roundedBitmap)
        // Setting isCircular clips the drawable to a circle whatever shape the bitmap has.
        dr.isCircular = true

        // If the options menu is not created yet or has no profile item, the drawable is dropped.
        owner.optionsMenu?.findItem(R.id.profile)?.apply {
            icon = dr
        }
    }

    /**
     * Whatever icon was already set stays on the menu item when Glide clears this target.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing.
    }
}
