package app.about.info

import com.api.model.config.Social
import ui.mvp.BasePresenter
import javax.inject.Inject

/**
 * About presenter implementation which reads the about data from the repository
 * and initializes the view when it is attached
 */
internal class AboutPresenter @Inject constructor(private val repository: AboutRepository) :
    BasePresenter<AboutView>(), AboutDataSource {

    override fun getSocial(): Social? {
        return repository.getSocial()
    }

    override fun getWebsite(): String {
        return repository.getWebsite()
    }

    override fun getTermsUrl(): String? {
        return repository.getTermsUrl()
    }

    override fun getPrivacyPolicyUrl(): String? {
        return repository.getPrivacyPolicyUrl()
    }

    override fun getAboutText(): String {
        return repository.getAboutText()
    }

    /**
     * super must store the view first, otherwise init would never be called.
     */
    override fun attachView(view: AboutView) {
        super.attachView(view)
        this.view?.init()
    }

    /**
     * Repository work is cancelled before the view reference is dropped, so no result reaches a
     * detached view.
     */
    override fun detachView() {
        repository.cancel()
        view = null
    }
}
