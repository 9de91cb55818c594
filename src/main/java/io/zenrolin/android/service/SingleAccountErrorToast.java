/*
 * A Runnable that shows a long toast with the single-account error string, using the owning
 * authenticator's context. Toast needs a Looper thread, such as the main thread, to run this.
 */
package io.zenrolin.android.service;

import android.widget.Toast;

import io.zenrolin.android.R;

class SingleAccountErrorToast implements Runnable {

    final AccountAuthenticator owner;

    SingleAccountErrorToast(AccountAuthenticator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(
                owner.context.getApplicationContext(),
                owner.context.getApplicationContext().getString(R.string.account_error_single_account),
                Toast.LENGTH_LONG).show();
    }
}
