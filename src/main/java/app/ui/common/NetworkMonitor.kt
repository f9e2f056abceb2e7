/*
 * Resolves the system ConnectivityManager for the given context when constructed and exposes it as
 * a mutable, nullable property.
 */
package app.ui.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

class NetworkMonitor(val context: Context) {

    /**
     * Nullable because getSystemService can return null when the service cannot be found.
     */
    var connectivityManager: ConnectivityManager?
    init {
        // On API 23 and above the class-based getSystemService is called directly; older versions
        // go through ContextCompat, which maps the class to the service name itself.
        connectivityManager =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getSystemService(ConnectivityManager::class.java)
            else androidx.core.content.ContextCompat.getSystemService(context, ConnectivityManager::class.java)

        val receiver =  ConnectivityReceiver()

        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {

            }

            override fun onLost(network: Network) {

            }
        }
    }

    inner class ConnectivityReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }
}
