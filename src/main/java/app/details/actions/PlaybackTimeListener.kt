package app.details.actions

import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import java.util.Calendar

internal class PlaybackTimeListener(val fragment: DetailsFragment) : d.i.b.g.a.g.a {
    override fun a(it: d.i.b.g.a.g.p) {
        // The current time is saved before finishFlow is called.
        fragment.presenter().saveTimestamp(Calendar.getInstance().time)
        fragment.presenter().finishFlow()
    }
}
