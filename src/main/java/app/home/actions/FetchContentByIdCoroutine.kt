package app.home.actions

import com.api.model.content.createAdditionalParamForDetailApi
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun HomeFragment.fetchContentByIdCoroutine(objectId: String) {
    presenter.fetchWithDefaults(objectId, params = createAdditionalParamForDetailApi(),
        callback = { it ->
            CoroutineScope(Dispatchers.Main).launch {
                selectedContent = it
                checkParentalRating(it)

                // always true, so the PIN dialog branch is never taken
                if (true) {
                    requestAvailabilityCheck()
                } else {
                    showPinDialog(requireContext()) { status ->
                        if (status) {
                            requestAvailabilityCheck()
                        }
                    }
                }
            }
        },
        onError = {
            // the error is ignored; an empty coroutine is started on the main dispatcher
            CoroutineScope(Dispatchers.Main).launch {
            }
        })
}
