/*
 * Receives a Glide bitmap for one bottom-menu entry, stores it as that entry's icon, then calls
 * MainActivity.populateBottomMenu with the next position.
 */
package app.main2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.melvebex.vlive.android.ui.main.MainActivity
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BottomMenuIconTarget(private val activity: MainActivity, private val position: Int) : CustomTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        // If menuList or the entry at this position is null, no icon is stored, but the populate
        // call below still runs.
        activity.menuList?.get(position)?.drawableIcon = BitmapDrawable(activity.resources, bitmap)
        // Passing position + 1 moves on to the following entry; for position 2, populateBottomMenu
        // is called with 3.
        MainActivity.populateBottomMenu(activity, position.plus(1))
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
