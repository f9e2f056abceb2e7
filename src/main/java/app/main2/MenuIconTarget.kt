/*
 * Glide target that turns a loaded bitmap into a circular menu item icon. The bitmap is first
 * processed by makeCircularBitmap with the given arguments. It is then wrapped in a
 * RoundedBitmapDrawable, marked circular and assigned as the item's icon.
 */
package app.main2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.MenuItem
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.ui.common.makeCircularBitmap
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class MenuIconTarget(private val context : Context,private val menuItem: MenuItem) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource.makeCircularBitmap(
            5f, Color.WHITE))
        roundedDrawable.isCircular = true
        menuItem.icon = roundedDrawable
    }

    override fun onLoadCleared(drawable: Drawable?) {

    }

}
