package app.main2

import com.api.model.Success
import com.api.model.content.Content

internal class PlayContentOnSuccess(
    private val navigationActivity: BaseMainActivity,
    private val content: Content
) : Function1<Success, Unit> {
    override fun invoke(response: Success) {
        // The Success body is not read. The content captured at creation goes on to the
        // availability check that casts it.
        navigationActivity.checkContentAvailability(content)
    }
}
