/*
 * Drives the device management screen. loadDevices and removeDevice call the repository with
 * success and error lambdas that update the view. Each lambda reads the view when the callback
 * fires. If detachView has already cleared the view, the lambda does nothing, so a response that
 * arrives after the screen is gone is dropped.
 */
package app.injection.viewmodel.settings

import com.api.model.subscriber.Device
import ui.mvp.BasePresenter
import javax.inject.Inject

class DeviceSettingsPresenterImpl @Inject constructor(private val repository: DeviceSettingsRepository) : BasePresenter<DeviceSettingsView>(), DeviceSettingsPresenter {
    override fun attachView(view: DeviceSettingsView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun detachView() {
        repository.cancel()
        view = null
    }

    override fun loadDevices(page: Int) {
        // Only page 1, or any value below 1, shows the loading state. For example, page 3 skips
        // showLoading but still calls hideLoading when the result arrives.
        if (page <= 1) {
            view?.showLoading()
        }
        repository.fetchDeviceList(page,
                success = {
                    val view = this.view
                    if (view != null) {
                        view.hideLoading()
                        view.showDevices(it, page)
                    }
                },
                error = {
                    val view = this.view
                    if (view != null) {
                        view.hideLoading()
                        view.showError(it)
                    }
                })
    }

    override fun removeDevice(device: Device) {
        view?.showLoading()
        // Unlike loadDevices, a removal always shows loading first. The error lambda reads the
        // view twice through safe calls instead of taking a local copy.
        repository.deleteDevice(device,
                success = {
                    val view = this.view
                    if (view != null) {
                        view.hideLoading()
                        view.onDeviceRemoved()
                    }
                },
                error = {
                    view?.showError(it)
                    view?.hideLoading()
                })
    }

    override val defaultPageSize: Int?
        get() = repository.defaultPageSize
}
