/*
 * Handles the buttons of the player's exit dialog. Positive opens the detail screen through
 * startStockActivity with the unavailable IDs and request code 1007. Negative finishes the player
 * activity. Any button then dismisses the dialog.
 */
package app.player.ui

import android.content.DialogInterface
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.player.PlayerActivity
import java.util.ArrayList
import app.content.util.startStockActivity

class PlayerExitDialogListener(
    private val activity: PlayerActivity,
    private val unAvailableIdSet: ArrayList<String>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> startStockActivity(
                activity,
                unAvailableIdSet,
                "DetailActivity",
                1007,
                null,
                "Player"
            )

            DialogInterface.BUTTON_NEGATIVE -> activity.finish()
        }
        dialog.dismiss()
    }

}
