/*
 * On a Success result, opens the player for the content given at construction and does not use the
 * Success value itself.
 */
package com.melvebex.vlive.android.ui.main.details.list

import app.content.util.AppUtils
import com.api.model.Success
import com.api.model.content.Content

class SuccessShareHandler(
    private val fragment: DetailListFragment,
    private val content:Content
) : Function1<Success, Unit> {

    override fun invoke(it: Success) {
        val context = fragment.requireContext()
        AppUtils.openPlayer(
            context,
            content,
            null,
            fragment.sourceName ?: "Content DetailsList"
        )
    }
}
