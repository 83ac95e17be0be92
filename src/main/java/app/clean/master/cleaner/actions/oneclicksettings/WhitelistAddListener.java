/*
 * Opens AppManagerActivity in whitelist mode from the settings screen, then fades the screen's
 * title view. It passes on the color extra this screen was started with (0 if absent) and a
 * "whitelist" flag set to true. The settings screen reloads the whitelist when it resumes.
 */
package app.clean.master.cleaner.actions.oneclicksettings;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.appmanager.AppManagerActivity;
import app.clean.master.cleaner.utils.ViewAnimations;

class WhitelistAddListener implements View.OnClickListener
{
    final OneClickCleanUpSettingsActivity  activity;

    WhitelistAddListener(final OneClickCleanUpSettingsActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(final View v)
    {
        final Intent intent = new Intent(this.activity.appContext, AppManagerActivity.class);
        intent.putExtra("app.clean.master.cleaner.color", this.activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0));
        intent.putExtra("whitelist", true);
        this.activity.appContext.startActivity(intent);

        ViewAnimations.fadeInOutVisible(this.activity.appContext, this.activity.findViewById(R.id.tvTitle), false);
    }
}
