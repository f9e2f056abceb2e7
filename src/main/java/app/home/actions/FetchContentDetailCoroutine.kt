package app.home.actions

import androidx.lifecycle.lifecycleScope
import com.api.model.content.Content
import com.api.model.content.createAdditionalParamForDetailApi
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import kotlinx.coroutines.launch

internal suspend fun HomeFragment.fetchContentDetailCoroutine(content: Content) {
    presenter.fetchWithDefaults(content.objectid,
        params = createAdditionalParamForDetailApi(),
        callback = { result ->
            viewLifecycleOwner.lifecycleScope.launch {
                checkLogin(result)
            }
        },
        onError = {
            handleApiError(it, -1)
        })


}
