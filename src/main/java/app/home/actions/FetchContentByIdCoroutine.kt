package app.home.actions

import app.deeplink.filter.ContentFilter
import com.api.model.content.createAdditionalParamForDetailApi
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun HomeFragment.fetchContentByIdCoroutine(objectId: String) {
    presenter().fetchContentDetails(objectId, ContentFilter.NONE, createAdditionalParamForDetailApi(),
        onSuccess = { it ->
            CoroutineScope(Dispatchers.Main).launch {
                selectedContent = it
                checkParentalRating(it)

                // always true, so the PIN dialog branch is never taken
                if (true) {
                    checkContentAvailability()
                } else {
                    showPinDialog(requireContext()) { status ->
                        if (status) {
                            checkContentAvailability()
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
