/*
 * Loads the EPG programs for a picked date into the program selection dialog. The date text is
 * reformatted, turned into a whole-day range and sent with the current content's EPG channel id to
 * the presenter. Results reach the dialog only while it is still visible.
 */
package app.player.ui

import com.api.model.epg.EPGDate
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.melvebex.vlive.android.ui.player.epgprogram.ProgramSelectionDialog
import app.ui.common.formatDateInZone
import app.ui.common.parseDate
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class EpgDateSelectedListener(
    private val programSelectionDialog: ProgramSelectionDialog,
    private val activity: PlayerActivity,
) :(EPGDate) -> Unit{
    override fun invoke(date: EPGDate) {
        if (programSelectionDialog.isVisible) {
            // The picked text must match "MMM dd yyyy"; it is rewritten as "yyyy-MM-dd" so the
            // day's start and end times can be appended below.
            val selectedDate = date.dateOfWeek.parseDate("MMM dd yyyy").formatDateInZone(
                "yyyy-MM-dd")

            activity?.lifecycleScope?.launch {
                val idepgchannel = ArrayList<String>()


                    if (app.content.util.AppUtils.isNotNull(activity.currentContent)) {
                        activity?.currentContent?.idepgchannel?.let { idepgchannel.add(it) }
                    }

                // No request is made when the content has no EPG channel id, so the id list is
                // never sent empty.
                activity.currentContent?.idepgchannel?.let {
                    activity.presenter.fetchContentByIds(
                        "$selectedDate 00:00:00",
                        "$selectedDate 23:59:59", idepgchannel, { response ->
                            if (programSelectionDialog.isVisible) {
                                // Visibility is checked again because the dialog can close while
                                // the request is running.
                                try {
                                    programSelectionDialog.programs = response
                                    programSelectionDialog.setupPrograms(response)
                                } catch (e: Exception) {
                                    // failures while showing the programs are ignored
                                }
                            }
                        }, {
                            // errors are ignored
                        })
                }
            }
        }

    }
}
