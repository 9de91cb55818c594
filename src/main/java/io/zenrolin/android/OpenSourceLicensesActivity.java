/*
 * Shows the bundled open source licenses page in a WebView under a toolbar whose up icon closes
 * the screen, but only for signed-in users; without an account it opens IntroActivity and
 * finishes.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.ThemeUtils;

public class OpenSourceLicensesActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean redirected = redirectIfNeeded();

		if (!redirected) {
			setContentView(R.layout.activity_open_source_licenses);

			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			ThemeUtils.setToolbarBackground(toolbar, getResources().getColor(R.color.primary));
			toolbar.setTitle(R.string.title_activity_open_source_licenses);
			toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
			toolbar.setNavigationOnClickListener(new CloseClickListener(this));

			WebView webView = (WebView) findViewById(R.id.web_view);
			// Loads from the APK's assets folder, so no network is needed.
			webView.loadUrl("file:///android_asset/open_source_licenses.html");

			AnalyticsUtils.trackScreen(this, "open-source-licenses");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rechecked on every start so that losing the account while stopped sends the user back to
		// the intro; nothing follows the check.
		boolean redirected = redirectIfNeeded();
		if (redirected) return;
	}

	private boolean redirectIfNeeded() {
		boolean redirected = false;
		if (!AccountHelper.hasAccount(this)) {
			Intent intent = new Intent(this, IntroActivity.class);
			startActivity(intent);
			finish();
			redirected = true;
		}
		return redirected;
	}
}
