/*
 * Handles a tap on a device row's enable switch, which has already toggled by the time onClick
 * runs. The new state is written into the device's devicestatus and passed, with the row position,
 * to the adapter's onDeviceAction callback.
 */
package app.devices.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.api.model.subscriber.Device
import com.api.model.subscriber.EnableType
import com.melvebex.vlive.android.R

class DeviceSwitchListener(
    val view: View,
    val owner: DeviceListAdapter,
    val device: Device,
    val position: Int
) : View.OnClickListener {

    override fun onClick(buttonView: View?) {
        if (view.findViewById<SwitchCompat>(R.id.switchEnable).isChecked) {
            // enabling is allowed while the number of enabled devices stays within the limit (or no list is known)
            val isValidEnableCount = owner.items?.let { devices ->
                devices.count { it?.isEnable == true } <= owner.pendingCount
            } ?: true
            // Over the limit, the switch is set back to off and no callback fires, so devicestatus
            // is left unchanged.
            if(isValidEnableCount) {
                device.devicestatus = EnableType.ENABLED.name
                owner.onDeviceAction?.invoke(device, position)
            } else
                view.findViewById<SwitchCompat>(R.id.switchEnable).isChecked = false
        } else {
            device.devicestatus = EnableType.DISABLED.name
            owner.onDeviceAction?.invoke(device, position)
        }
        // These view references are replaced on every tap, so the adapter holds only the most
        // recently tapped row's views.
        owner.switchEnable = view.findViewById<SwitchCompat>(R.id.switchEnable)
        owner.deviceModelView = view.findViewById<AppCompatTextView>(R.id.textDeviceInfo)
        owner.iconView = view.findViewById<AppCompatImageView>(R.id.imageIcon)
    }
}
