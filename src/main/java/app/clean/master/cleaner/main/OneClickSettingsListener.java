/*
 * Click handler that opens the one-click cleanup settings screen. It forwards the colour extra
 * from the settings activity's launch intent only when that intent carries it.
 */
package app.clean.master.cleaner.main;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.actions.oneclicksettings.OneClickCleanUpSettingsActivity;

class OneClickSettingsListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    OneClickSettingsListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent cleanIntent = new Intent(activity.context, OneClickCleanUpSettingsActivity.class);
        // Checking hasExtra first means the 0 default below is never sent; without the extra, the
        // target activity gets no colour at all.
        if (activity.getIntent().hasExtra("app.clean.master.cleaner.color")) {
            cleanIntent.putExtra("app.clean.master.cleaner.color",
                    activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0));
        }
        activity.context.startActivity(cleanIntent);
    }
}
