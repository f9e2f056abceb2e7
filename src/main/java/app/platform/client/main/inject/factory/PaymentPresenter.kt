/*
 * Serves as a ViewModel factory that takes a new DownloadViewModel from its injected Provider on
 * each create call.
 */
package app.platform.client.main.inject.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.download.fragment.DownloadViewModel
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates the downloads screen's view model with its injected repository.
 */
class PaymentPresenter @Inject constructor(
    private val downloadViewModel: Provider<DownloadViewModel>
) : ViewModelProvider.Factory {

    /**
     * The cast is unchecked, so modelClass is never consulted and every request gets a
     * DownloadViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = downloadViewModel.get() as T
}
