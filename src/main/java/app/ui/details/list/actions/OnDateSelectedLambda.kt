package app.ui.details.list.actions

import androidx.lifecycle.lifecycleScope
import app.ui.common.AppUtils
import com.api.model.epg.EPGDate
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.launch

class OnDateSelectedLambda(
    private val fragment: DetailListFragment
) : (EPGDate) -> Unit {
    override fun invoke(epgDate: EPGDate) {
        val parsedDate = AppUtils.parseDate(
            epgDate.getDateOfWeek(),
            "MMM dd yyyy"
        )
        val formattedDate = AppUtils.formatDateInZone(parsedDate, "yyyy-MM-dd")
        
        fragment.lifecycleScope.launch {
            LoadDayProgramsJob(fragment, formattedDate).execute()
        }
    }
}
