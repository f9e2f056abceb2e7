/*
 * Wraps the QualityRepository returned by sourceProvider in a new QualityPresenterImpl on every
 * get(), leaving presenter scoping to the caller.
 */
package app.injection.repository;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider<QualityPresenterImpl> {
    public final Provider<QualityRepository> sourceProvider;

    public RepositoryFactory(Provider<QualityRepository> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public QualityPresenterImpl get() {
        return new QualityPresenterImpl(this.sourceProvider.get());
    }
}
