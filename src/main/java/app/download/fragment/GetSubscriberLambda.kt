package app.download.fragment

import com.melvebex.vlive.android.ui.my_download.DownloadFragment

class GetSubscriberLambda(private val fragment: DownloadFragment) : () -> Any? {
    override fun invoke(): Any? {
        return fragment.viewModel().downloadRepo.presenter.getSubscriber()
    }
}
