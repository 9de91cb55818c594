/*
 * Base screen for a selection step: it hosts a fragment the subclass supplies and shows a floating
 * done button only once the user follows at least a minimum the subclass defines. Subclasses
 * report follows through incrementFollowCount and decrementFollowCount, which change a shared
 * counter and re-check the button. The counter survives recreation through the saved-state bundle.
 * Without an account the activity opens the intro screen and finishes before any view is set up,
 * and done clicks are handed to the subclass through onDoneClicked.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DisplayUtils;

public abstract class BaseSelectionActivity extends AppCompatActivity {

    private View.OnClickListener doneClickListener = new SelectionDoneClickListener(this);

    private FloatingActionButton doneButton;

    private int minimumFollowCount;
    private int followingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if we don't have an account, redirect to intro
        if (redirectToIntroIfNeeded()) {
            // Returning here leaves doneButton unset, so none of the setup below runs on this
            // path.
            return;
        }

        // set content view
        setContentView(R.layout.activity_base_selection);
        // inject fragment
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores the tagged fragment itself, and replacing it again would build a second
            // copy.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, createFragment(), "selection_fragment")
                    .commit();
        }
        // get done button
        doneButton = (FloatingActionButton) findViewById(R.id.done);
        // set done listener
        doneButton.setOnClickListener(doneClickListener);
        // check for pre-lollipop
        if (!DisplayUtils.isLollipopOrLater()) {
            // The extra layout listener is registered only below Lollipop.
            doneButton.addOnLayoutChangeListener(new DoneButtonLayoutChangeListener(this));
        }
        // restore application state
        if (savedInstanceState != null) {
            // Falls back to 0 when the key is missing.
            followingCount = savedInstanceState.getInt("following_count", 0);
        }
        // get minimum follow count
        minimumFollowCount = getMinimumFollowCount();
        // update done button
        updateDoneButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps a repeated onStart from registering twice; onStop undoes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save state
        outState.putInt("following_count", followingCount);
    }

    /**
     * Called when the done button is clicked.
     */
    protected abstract void onDoneClicked();

    /**
     * Create the appropriate selection fragment.
     */
    protected abstract Fragment createFragment();

    protected abstract int getMinimumFollowCount();

    private boolean redirectToIntroIfNeeded() {
        if (!AccountHelper.hasAccount(this)) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    void updateDoneButton() {
        // Example: with a minimum of 3, counts 0 to 2 hide the button and 3 or more show it; a
        // minimum of 0 shows it at once.
        if (followingCount >= minimumFollowCount) doneButton.show();
        else doneButton.hide();
    }

    protected void incrementFollowCount() {
        followingCount++;
        updateDoneButton();
    }

    protected void decrementFollowCount() {
        // Clamped at zero so an extra unfollow never drives the count below 0.
        if (followingCount > 0) followingCount--;
        updateDoneButton();
    }
}
