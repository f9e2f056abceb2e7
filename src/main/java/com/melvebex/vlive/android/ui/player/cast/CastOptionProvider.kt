/*
 * Supplies the Cast framework's options: the receiver app id, default media notification settings,
 * and the activity used as the expanded controller.
 */
package com.melvebex.vlive.android.ui.player.cast

import android.content.Context

import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionProvider : OptionsProvider{
    override fun getCastOptions(context: Context): CastOptions {
        val receiverId = "YOUR_RECEIVER_APP_ID" //developer registered Receiver ID
        val btn = NotificationOptions.Builder().build()
        // Naming ExpandedCastControlActivity here makes the Cast framework open it when the full
        // controls are requested.
        val castMediaOptions =
            CastMediaOptions.Builder().setExpandedControllerActivityClassName(
                ExpandedCastControlActivity::class.java.name
            ).setNotificationOptions(btn).build()
        return CastOptions.Builder().setReceiverApplicationId(receiverId)
            .setCastMediaOptions(castMediaOptions).build()
    }

    /**
     * An empty list means only the Cast framework's own session provider is used.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> {
        return emptyList()
    }

}
