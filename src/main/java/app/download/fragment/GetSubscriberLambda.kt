/*
 * Function object that asks the fragment's presenter for the subscriber on each invocation and may
 * return null.
 */
package app.download.fragment

import com.api.model.subscriber.Subscriber

import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class GetSubscriberLambda(private val fragment: DownloadFragment) : () -> Subscriber? {
    override fun invoke(): Subscriber? {
        return fragment.presenter().getSubscriber()
    }
}
