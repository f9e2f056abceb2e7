/*
 * Publishes whether the device has network connectivity as a Boolean, and listens only while the
 * LiveData has active observers. onActive registers the shared networkCallback. On API 24 and up
 * it uses the default-network callback. Below that it first publishes the current state and then
 * registers for a default NetworkRequest. onInactive unregisters the callback. Callback events go
 * through updateConnected, which checks lastValue so observers see only changes.
 */
package app.connectivity

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.content.util.AppUtils

class ConnectivityLiveData(val application: Application) : MutableLiveData<Boolean>() {

    /**
     * The last published value, null until the first publish. It survives inactive periods, so a
     * state repeated after re-registering is not published again.
     */
    private var lastValue: Boolean? = null
    private val receiver = ConnectivityReceiver()
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            updateConnected(true)
        }

        override fun onLost(network: Network) {
            updateConnected(false)
        }
    }
    /**
     * Looked up once in init. If the service is missing, this stays null and every registration
     * call is skipped.
     */
    private var connectivityManager: ConnectivityManager? = null

    init {
        connectivityManager =
            ContextCompat.getSystemService(application, ConnectivityManager::class.java)
    }

    override fun onActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            // Publish the current state first; the generic callback only reports changes.
            val connected = AppUtils.isNetworkConnected(application)
            value = connected
            lastValue = connected
            connectivityManager?.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
        }
    }

    override fun onInactive() {
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Drops repeats, so two networks reporting onAvailable publish true once. Values set directly
     * in onActive also update lastValue.
     */
    private fun updateConnected(connected: Boolean) {
        if (connected != lastValue) {
            value = connected
            lastValue = connected
        }
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateConnected(AppUtils.isNetworkConnected(context))
        }
    }
}
