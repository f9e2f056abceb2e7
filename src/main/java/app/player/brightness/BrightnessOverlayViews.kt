/*
 * Groups the window, the handler and the two indicator views that the brightness callbacks update.
 */
package app.player.brightness

import android.content.Context
import android.os.Handler
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar

class BrightnessOverlayViews(
    val context: Context,
    val window: Window,
    var brightHandler: Handler,
    val verticalProgressBar: ProgressBar,
    val progressImageView: ImageView
)
