/*
 * Applies a speed chosen in the playback speed dialog. The label at index which in
 * getRequiredPermissions() becomes a float speed for the player view. The same label updates the
 * speed badge, and then the dialog is dismissed.
 */
package app.player.ui

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R

class PlaybackSpeedDialogListener (
        private val activity: PlayerActivity,
        private val findItemView: View
) : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val playerView = activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)
         // The label that equals the normal string maps to 1.0f. Any other label has its "x"
         // removed and is parsed, so "1.5x" becomes "1.5" and then 1.5f. A label that cannot be
         // parsed makes toFloat throw NumberFormatException.
         val playbackSpeed=if (activity.getRequiredPermissions()?.get(which)==activity.getString(R.string.normal)){1.0f}else{
             activity.getRequiredPermissions()?.get(which)?.replace("x", "")?.toFloat()
             }
            // This needs a non-null entry at index which; a null speed throws here.
            playerView.setPlaybackSpeed(playbackSpeed!!)

        val tv = findItemView.findViewById<TextView>(R.id.text_speed)
        tv?.apply {
            typeface = ResourcesCompat.getFont(context, R.font.font_semibold)
            textSize = 10f
          // At normal speed the badge is emptied and hidden. Any other speed shows the label on a
          // c_red_6 background at half opacity, with padding given in pixels.
          if( activity.getRequiredPermissions()?.get(which)==activity.getString(R.string.normal)){
              text=""
              visibility = View.GONE
          } else{
              text = (activity.getRequiredPermissions()?.get(which)).toString()
              visibility = View.VISIBLE
              setBackgroundColor(getResources().getColor(R.color.c_red_6))
              alpha = 0.5f
              setPadding(8, 0, 8, 0)
          }
        }
        dialog?.dismiss()
    }
}
