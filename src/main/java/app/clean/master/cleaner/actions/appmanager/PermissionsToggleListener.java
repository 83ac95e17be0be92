/*
 * Toggles the permission list on each click, reading the list's current visibility rather than a
 * stored flag. It relabels the button with the show or hide string plus the permission count, e.g.
 * " (12)", so the label always names the next action.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

class PermissionsToggleListener implements View.OnClickListener {
    final Context context;
    final TextView permissionsView;
    final Button toggleButton;
    final String[] permissions;

    PermissionsToggleListener(Context context, TextView permissionsView, Button toggleButton, String[] permissions) {
        this.context = context;
        this.permissionsView = permissionsView;
        this.toggleButton = toggleButton;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);
        // Only VISIBLE counts as shown; GONE or INVISIBLE both lead to the list being made
        // visible.
        if (permissionsView.getVisibility() == View.VISIBLE) {
            permissionsView.setVisibility(View.GONE);
            // The count comes from the array captured at bind time, matching the label
            // AppInfoBinder set first.
            toggleButton.setText(context.getString(R.string.button_show_permissions) + " (" + permissions.length + ")");
        } else {
            permissionsView.setVisibility(View.VISIBLE);
            toggleButton.setText(context.getString(R.string.button_hide_permissions) + " (" + permissions.length + ")");
        }
    }
}
