package app.main2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.melvebex.vlive.android.ui.main.MainActivity
import d.d.a.s.l.c_2
import d.d.a.s.m.d_2

class MenuIconTarget2(private val activity: MainActivity, private val position: Int) : c_2<Bitmap>() {
    /**
     * Stores the bitmap as this position's menu icon, then populates the bottom menu from the next
     * position.
     */
    override fun b(bitmap: Bitmap, transition: d_2<in Bitmap>?) {
        activity.menuList?.get(position)?.drawableIcon = BitmapDrawable(activity.resources, bitmap)
        activity.populateBottomMenu(position.plus(1))
    }

    override fun h(placeholder: Drawable?) {

    }
}
