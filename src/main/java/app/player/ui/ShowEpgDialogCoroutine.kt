/*
 * Extends PlayerActivity to open a ProgramSelectionDialog that takes the activity's dataSource as
 * its EPG response, with a close listener and a date-selection listener bound to the dialog and
 * activity. When dataSource fails the null check, it shows the no-EPG toast instead.
 */
package app.player.ui

import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.melvebex.vlive.android.ui.player.epgprogram.ProgramSelectionDialog
import app.content.util.showToastResource

fun PlayerActivity.showEpgDialog() {
    if (AppUtils.isNotNull(dataSource)) {
        dataSource?.let { mappings ->
            val titleText: String =
                findViewById<AppCompatTextView>(R.id.SubtitleTxtToolbar).text.toString()
            val dialog = ProgramSelectionDialog()
            dialog.epgResponse = mappings
            dialog.closeListener = BooleanIgnoringLambda
            dialog.dateSelectedListener = EpgDateSelectedListener(dialog, this)
            dialog.show(supportFragmentManager, null)
        }
    } else
        showToastResource(this, com.streamnxt.plus.R.string.no_epg_channels)
}
