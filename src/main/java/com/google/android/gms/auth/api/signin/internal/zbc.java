/*
 * Asks every GoogleApiClient in the given set to try sign-in, then waits until each one that
 * started reports back or five seconds pass. Each started attempt calls onComplete, which adds one
 * permit, and loadInBackground waits for as many permits as attempts it counted.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import c.v.b.a;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zbc extends a implements SignInConnectionListener {
    private final Set zbb;
    private final Semaphore zba = new Semaphore(0);

    public zbc(Context context, Set set) {
        super(context);
        zbb = set;
    }

    @Override
    public final Object loadInBackground() {
        // Counts only clients whose maybeSignIn returned true; with none, the wait below returns
        // at once.
        int off = 0;
        Iterator it = zbb.iterator();
        while (it.hasNext()) {
            if (((GoogleApiClient) it.next()).maybeSignIn(this)) {
                off++;
            }
        }
        // Wait up to 5 seconds for every started sign-in to report completion.
        try {
            zba.tryAcquire(off, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up can still see it.
            Thread.currentThread().interrupt();
        }

        return null;
    }

    @Override
    public final void onComplete() {
        zba.release();
    }

    @Override
    public final void onStartLoading() {
        // Clears permits left from an earlier run so stale completions cannot end the next wait
        // early.
        zba.drainPermits();
        forceLoad();
    }
}
