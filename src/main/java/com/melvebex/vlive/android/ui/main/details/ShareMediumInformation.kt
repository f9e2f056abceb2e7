/*
 * Runs when the user picks a target from a share chooser: it reads the chosen component's class
 * name, maps it to a medium label and reports that to the analytics tracker. If the App holds
 * non-blank current content, the share is logged as a content action for it and that content is
 * cleared. Otherwise it is logged as a profile share.
 */
package com.melvebex.vlive.android.ui.main.details

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.melvebex.vlive.android.App
import app.analytics.tracking.TrackerWrapper

class ShareMediumInformation : BroadcastReceiver() {

    override
    fun onReceive(context: Context?, intent: Intent?) {
        if(null != intent){
            val app = context?.applicationContext as? App
            // Map the share target picked in the chooser to a medium name
            val medium = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                true -> {
                    // EXTRA_CHOSEN_COMPONENT is only read on API 22 and above; older versions give
                    // null, which the elvis below turns into "OTHERS".
                    intent.getParcelableExtra<ComponentName?>(Intent.EXTRA_CHOSEN_COMPONENT)
                }
                else -> null
            }?.let {
                val componentClass = it.className
                // Substring checks run in order and the first match wins, so a class name
                // containing both "messag" and "facebook" yields "SMS".
                when {
                    componentClass?.contains("messag") == true -> "SMS"
                    componentClass?.contains("gmail") == true -> "MAIL"
                    componentClass?.contains("facebook") == true -> "FACEBOOK"
                    componentClass?.contains("whatsapp") == true -> "WHATSAPP"
                    componentClass?.contains("twitter") == true -> "WHATSAPP"
                    else -> "OTHERS"
                }
            } ?: "OTHERS"

            val content = app?.currentContent
            if (app == null || content == null || content.isBlank()) {
                TrackerWrapper.getInstance()?.tracker?.logProfile(medium)
            } else {
                TrackerWrapper.getInstance()?.tracker?.logContentAction(content, medium)
                // Clearing makes the content count once; a later share with no new content is
                // logged as a profile share.
                app.currentContent = null
            }

        }
    }
}
