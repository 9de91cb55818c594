/*
 * Creates the authenticator in onCreate, which Android runs before onBind, and hands its binder to
 * every client that binds.
 */
package io.zenrolin.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
