package app.about.info

import ui.mvp.View2

/**
 * Subclass of [View2] interface which represents the view contract for about
 *
 */
interface AboutView : View2 {

    /**
     * Called by the presenter right after this view is attached.
     */
    fun init()
}
