/*
 * Stand-in for Google Play services' app invites entry point (AppInvite): the API a
 * GoogleApiClient is built with, and the stand-in invite service (see AppInviteApi).
 */
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite {

    public static final Api<Void> API = new Api<>("AppInvite.API");

    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {
    }
}
