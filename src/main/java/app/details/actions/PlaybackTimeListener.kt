/*
 * When a Play Core task completes, reports the current time to the details fragment's presenter
 * and then releases that presenter.
 */
package app.details.actions

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import java.util.Calendar

internal class PlaybackTimeListener(val fragment: DetailsFragment) : OnCompleteListener<Void> {
    /**
     * Runs the same way whether the task succeeded or failed, because the task result is never
     * inspected.
     */
    override fun onComplete(it: Task<Void>) {
        fragment.presenter().onDateChanged(Calendar.getInstance().time)
        fragment.presenter().release()
    }
}
