/*
 * Positive-button handler that opens the system screen for granting this app the
 * draw-over-other-apps permission, then shows a toast with instructions.
 */
package io.zenrolin.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import io.zenrolin.android.R;
import io.zenrolin.android.util.ToastUtils;

class OverlayPermissionClickListener implements DialogInterface.OnClickListener {

    final SystemAlertPermissionDialog fragment;

    OverlayPermissionClickListener(SystemAlertPermissionDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package URI limits the settings screen to this app's package.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.startActivity(intent);
        ToastUtils.showToast(fragment.getActivity(), R.string.permission_system_alert_instruction);
    }
}
