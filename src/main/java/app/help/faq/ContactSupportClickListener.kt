/*
 * Click handler that opens an email app addressed to the support mailbox. It first needs the
 * accounts permission. Without it, it asks the fragment to request the permission and stops, so
 * that click sends nothing. With the permission, it logs the screen, builds a plain-text send
 * intent and logs the tap.
 */
package app.help.faq

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import app.analytics.tracking.TrackerWrapper
import com.melvebex.vlive.android.ui.help.HelpFragment

class ContactSupportClickListener(private val fragment: HelpFragment): View.OnClickListener{
    override fun onClick(view: View?) {
        val permission = ContextCompat.checkSelfPermission(fragment.context as Activity
            , Manifest.permission.GET_ACCOUNTS)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 101 is the request code for the accounts permission
            fragment.requestPermissions(arrayOf(Manifest.permission.GET_ACCOUNTS),
                101
            )
            // Nothing below runs on this click, so no tracking and no email.
            return
        }
        TrackerWrapper.getInstance()?.tracker?.logFragment(fragment
            , "ContactSupport")
        val context = fragment.context
        val email = fragment.presenter().getSupportMail()
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        context?.startActivity(intent)
        TrackerWrapper.getInstance()?.tracker?.logPair("ContactSupport",null)
    }
}
