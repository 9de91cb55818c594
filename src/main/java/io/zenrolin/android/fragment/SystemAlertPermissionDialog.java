/*
 * Builds an AlertDialog around a custom view holding HTML-formatted instructions and a
 * SwipeUpDeviceMovieView. The positive button is wrapped by DialogClickWrapper and opens the
 * overlay permission settings through OverlayPermissionClickListener; the negative button has no
 * listener, so it only closes the dialog. On dismissal the animation stops and a host activity
 * that implements DismissListener is told.
 */
package io.zenrolin.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.view.DialogClickWrapper;
import io.zenrolin.android.view.catwalk.SwipeUpDeviceMovieView;

/**
 * Dialog that explains the {@code SYSTEM_ALERT_WINDOW} permission and navigates to the Settings
 * screen to have it granted.
 */
public class SystemAlertPermissionDialog extends DialogFragment {

    /**
     * Set in onCreateDialog and stopped in onDismiss; package-visible, so helpers holding this
     * fragment can reach it.
     */
    SwipeUpDeviceMovieView movieView;

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // No parent is given because the view reaches the dialog through setView.
        View root = inflater.inflate(R.layout.fragment_system_alert_permission, null, false);

        TextView descView = (TextView) root.findViewById(R.id.instruction_description);
        // fromHtml renders the markup held in the string resource.
        descView.setText(Html.fromHtml(
                getString(R.string.permission_system_alert_description_instruction)));

        movieView = (SwipeUpDeviceMovieView) root.findViewById(R.id.swipe_up_device_movie);
        root.addOnLayoutChangeListener(new PermissionDialogLayoutListener(this));

        DialogClickWrapper clickWrapper = DialogClickWrapper.wrap(
                new OverlayPermissionClickListener(this));
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(root)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.permission_system_alert_action_button_text,
                        clickWrapper)
                .create();

        // Called after create because the dialog instance exists only from then on.
        clickWrapper.attachTo(dialog);
        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Relies on onCreateDialog having set movieView.
        movieView.stopAnimation();
        if (getActivity() instanceof DismissListener)
            ((DismissListener) getActivity()).onDismissed();
    }

}
