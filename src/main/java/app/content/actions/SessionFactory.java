/*
 * Creates a new ContentPresenter wrapping the ContentListPresenter obtained from the injected
 * provider, resolving that provider afresh on every get() call.
 */
package app.content.actions;

import javax.inject.Provider;

public final class SessionFactory implements Provider {
    public final Provider<ContentListPresenter> contentListPresenterProvider;

    public SessionFactory(Provider<ContentListPresenter> contentListPresenterProvider) {

        this.contentListPresenterProvider = contentListPresenterProvider;
    }

    @Override
    public Object get() {
        return new ContentPresenter(contentListPresenterProvider.get());
    }
}
