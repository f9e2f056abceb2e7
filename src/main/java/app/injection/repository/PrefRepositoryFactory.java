/*
 * Produces a new QualityRepositoryImpl on each get(). Its only dependency is the PrefManager
 * obtained from prefProvider at that moment.
 */
package app.injection.repository;

import com.api.db.PrefManager;

import javax.inject.Provider;

public final class PrefRepositoryFactory implements Provider<QualityRepositoryImpl> {
    public final Provider<PrefManager> prefProvider;

    public PrefRepositoryFactory(Provider<PrefManager> prefProvider) {
        this.prefProvider = prefProvider;
    }

    @Override
    public QualityRepositoryImpl get() {
        return new QualityRepositoryImpl(this.prefProvider.get());
    }
}
