/*
 * View contract; QualityPresenterImpl calls init right after the view attaches.
 */
package app.injection.repository

import ui.mvp.View2

interface QualityView :View2{
    fun init()
}
