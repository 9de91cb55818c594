/*
 * Signs in with the email and password passed as intent extras, showing a progress dialog
 * meanwhile. Three API error codes become either a result for the caller or a toast followed by an
 * error finish.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;

import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.ToastUtils;

import retrofit.RetrofitError;

public class LocalSignInFlowActivity extends BaseSignInFlowActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showProgressDialog(getString(R.string.sign_in_sign_up_sign_in_signing_in_dialog_message));
		Bundle extras = getIntent().getExtras();
		signInLocal(extras.getString("io.zenrolin.android.EMAIL"), extras.getString("io.zenrolin.android.PASSWORD"));
	}

	@Override
	protected boolean handleAuthorizeError(String email, RetrofitError error) {
		// Code 1 hands the email back to the caller under error code 1 without showing anything.
		// Code 2 shows the unknown-email message and code 3 the wrong-password message. Any other
		// code returns false, leaving the error unhandled here.
		boolean isHandled = false;

		if (ZenroLinApiUtils.hasApiErrorCode(error, 1)) {
			Intent intent = new Intent();
			intent.putExtra("io.zenrolin.android.ERROR_CODE", 1);
			intent.putExtra("io.zenrolin.android.EMAIL", email);
			finishWithResult(intent);

			isHandled = true;
		} else if (ZenroLinApiUtils.hasApiErrorCode(error, 2)) {
			ToastUtils.showToast(this, R.string.err_auth_sign_in_email_unknown);
			finishWithError();

			isHandled = true;
		} else if (ZenroLinApiUtils.hasApiErrorCode(error, 3)) {
			ToastUtils.showToast(this, R.string.err_auth_sign_in_password_incorrect);
			finishWithError();

			isHandled = true;
		}

		return isHandled;
	}
}
