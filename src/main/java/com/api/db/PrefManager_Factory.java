/*
 * Provider that builds a new PrefManager on every get() from the Context that contextProvider
 * supplies. newInstance builds one directly from a given context.
 */
package com.api.db;

import android.content.Context;

import javax.inject.Provider;

public final class PrefManager_Factory implements Provider {
    private final Provider<Context> contextProvider;

    public PrefManager_Factory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static PrefManager_Factory create(Provider<Context> provider) {
        return new PrefManager_Factory(provider);
    }

    public static PrefManager newInstance(Context context) {
        return new PrefManager(context);
    }

    @Override // javax.inject.Provider
    public PrefManager get() {
        return newInstance(this.contextProvider.get());
    }
}
