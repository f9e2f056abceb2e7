/*
 * Wraps a lambda as a function object that forwards each DeviceList to it unchanged.
 */
package app.network.calls

import com.api.model.subscriber.DeviceList

class DeviceListCallback(private val callback: (DeviceList) -> Unit) : (DeviceList) -> Unit {
    override fun invoke(deviceList: DeviceList) = callback(deviceList)
}
