/*
 * Gives a PreferenceActivity the AppCompat action bar, menu inflation and content-view handling by
 * forwarding lifecycle callbacks and content calls to one lazily created AppCompatDelegate. Every
 * override reaches that same delegate through obtainDelegate, so the delegate is the only state
 * the methods share. The delegate must get installViewFactory and onCreate before the framework's
 * onCreate runs. Its later lifecycle calls each follow the matching super call.
 */
package io.zenrolin.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Created on first use by obtainDelegate and then kept for the activity's life; read it only
     * through that method so callers never see null.
     */
    private AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // install view factory
        obtainDelegate().installViewFactory();
        // Installing the view factory and creating the delegate before super.onCreate lets the
        // delegate take over view inflation from the first layout on.
        obtainDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        obtainDelegate().onPostCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        return obtainDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return obtainDelegate().getMenuInflater();
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // All content-view setters go to the delegate, so the delegate, not the framework, owns
        // the content hierarchy under its action bar.
        obtainDelegate().setContentView(layoutResID);
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void setContentView(View view) {
        obtainDelegate().setContentView(view);
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        obtainDelegate().setContentView(view, params);
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        obtainDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        obtainDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passes the new title on so the support action bar shows it; the color argument is not
        // forwarded.
        obtainDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtainDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        obtainDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        obtainDelegate().onDestroy();
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void invalidateOptionsMenu() {
        obtainDelegate().invalidateOptionsMenu();
    }

    /**
     * Builds the delegate with no callback on the first call and returns that same instance on
     * every later call.
     */
    private AppCompatDelegate obtainDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
}
