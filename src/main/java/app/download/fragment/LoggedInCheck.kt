/*
 * Reports whether the download fragment's presenter currently has a logged-in user.
 */
package app.download.fragment

import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class LoggedInCheck(private val fragment: DownloadFragment) : Function0<Boolean> {

    override fun invoke(): Boolean {
        return fragment.presenter().isLoggedIn()
    }
}
