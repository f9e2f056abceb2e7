package app.main2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.MenuItem
import app.ui.common.AppUtils

internal class MenuIconTarget(private val context : Context,private val menuItem: MenuItem) : d.d.a.s.l.c_2<Bitmap>() {

    override fun b(resource: Bitmap, transition: d.d.a.s.m.d_2<in Bitmap>?) {
        val roundedDrawable = c.j.c.m.a(context.resources, AppUtils.makeCircularBitmap(
            resource, 5f, Color.WHITE))
        roundedDrawable.b(true)
        // The icon changes only once the bitmap arrives; until then the item keeps its current
        // icon.
        menuItem.icon = roundedDrawable
    }

    /**
     * Leaves the menu icon unchanged.
     */
    override fun h(drawable: Drawable?) {

    }

}
