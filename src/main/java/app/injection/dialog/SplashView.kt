/*
 * Declares what a splash screen receives from its presenter: initialisation, configuration, errors
 * and a call to hide progress.
 */
package app.injection.dialog

import com.api.model.config.Config
import app.sdk.network.ApiError
import ui.mvp.View2

interface SplashView : View2
{
    fun init()

    fun showConfig(configuration: Config)

    fun showError(message: ApiError)

    fun hideProgress()
}
