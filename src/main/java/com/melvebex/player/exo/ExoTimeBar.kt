/*
 * A DefaultTimeBar whose enabled state can be pinned off: while the force-disable flag is set,
 * every setEnabled call passes false to the parent.
 */
package com.melvebex.player.exo

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar

class ExoTimeBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultTimeBar(context, attributeSet, defStyleAttr, attributeSet) {

    private var forceDisable = false

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(!forceDisable && enabled)
    }

    /**
     * Only stores the flag; the bar's current state changes on the next setEnabled call.
     */
    fun setForceDisabled(forceDisable: Boolean) {
        this.forceDisable = forceDisable
    }
}
