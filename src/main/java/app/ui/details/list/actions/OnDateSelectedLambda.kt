/*
 * Turns a picked EPG date into a schedule load. It parses dateOfWeek with the pattern "MMM dd
 * yyyy", reformats it as "yyyy-MM-dd", and hands that string to LoadDayProgramsJob.
 */
package app.ui.details.list.actions

import app.ui.common.formatDateInZone
import app.ui.common.parseDate
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.api.model.epg.EPGDate
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.launch

class OnDateSelectedLambda(
    private val fragment: DetailListFragment
) : (EPGDate) -> Unit {
    override fun invoke(epgDate: EPGDate) {
        val parsedDate = epgDate.dateOfWeek.parseDate(
            "MMM dd yyyy"
        )
        val formattedDate = parsedDate.formatDateInZone("yyyy-MM-dd")
        
        // Because the job runs in the view lifecycle scope, the load is cancelled if the
        // fragment's view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            LoadDayProgramsJob(fragment, formattedDate).execute()
        }
    }
}
