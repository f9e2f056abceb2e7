/*
 * Provider for UserAvailabilityCheck with no dependencies. create returns one shared factory, and
 * each get() builds a new UserAvailabilityCheck.
 */
package com.api.db;

import javax.inject.Provider;

public final class UserAvailabilityCheck_Factory implements Provider {

    /**
     * The holder class defers building the single factory until create first reads INSTANCE.
     */
    public static final class InstanceHolder {
        private static final UserAvailabilityCheck_Factory INSTANCE = new UserAvailabilityCheck_Factory();

        private InstanceHolder() {
        }
    }

    public static UserAvailabilityCheck_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static UserAvailabilityCheck newInstance() {
        return new UserAvailabilityCheck();
    }

    @Override // javax.inject.Provider
    public UserAvailabilityCheck get() {
        return newInstance();
    }
}
