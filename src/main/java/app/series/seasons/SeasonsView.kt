/*
 * View contract whose init the presenter calls once the view attaches.
 */
package app.series.seasons

import ui.mvp.MvpView

interface SeasonsView : MvpView {
    fun init()
}
