/*
 * Creates a zbc over all GoogleApiClient instances and, once it finishes, passes the values from
 * SignInHubActivity.zba and zbb to setResult and finishes the activity.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import c.v.a.a;
import c.v.b.b_2;

import com.google.android.gms.common.api.GoogleApiClient;

public final class zbw implements a.a_2 {

    public final SignInHubActivity zba;

    public zbw(SignInHubActivity activity, zbv activity2) {
        super();
        this.zba = activity;
    }

    @Override
    public final b_2 onCreateLoader(int id, Bundle args) {
        return new zbc(this.zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoadFinished(b_2 loader, Object data) {
        Void v2 = (Void) data;
        this.zba.setResult(SignInHubActivity.zba(this.zba), SignInHubActivity.zbb(this.zba));
        this.zba.finish();
    }

    @Override
    public final void onLoaderReset(b_2 loader) {
    }
}
