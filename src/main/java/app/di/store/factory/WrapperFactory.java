/*
 * Creates a new UpdatePresenterImpl around the UpdateRepository that its provider yields, and does
 * so anew on every get() call.
 */
package app.di.store.factory;

import javax.inject.Provider;

public final class WrapperFactory implements Provider {

    public final Provider<UpdateRepository> updateRepositoryProvider;

    public WrapperFactory(Provider<UpdateRepository> updateRepositoryProvider) {

        this.updateRepositoryProvider = updateRepositoryProvider;
    }

    @Override
    public Object get() {
        return new UpdatePresenterImpl(updateRepositoryProvider.get());
    }
}
