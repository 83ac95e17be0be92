/*
 * Opens AppManagerActivity from the auto-cleanup screen's whitelist button, with the boolean extra
 * whitelist set to true. The pressed button fades first, then the activity starts, then the screen
 * title fades.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.appmanager.AppManagerActivity;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Opens the AppManagerActivity in whitelist selection mode (for auto-cleanup whitelist).
 * Passes the color extra and whitelist=true flag.
 */
class WhitelistClickListener implements View.OnClickListener {
    final AutoCleanUpActivity activity;

    WhitelistClickListener(AutoCleanUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View btnManageWhitelistAutoClean) {
        ViewAnimations.fadeAlpha(this.activity.context, btnManageWhitelistAutoClean, true);
        Intent intent = new Intent(this.activity.context, AppManagerActivity.class);
        // Unlike the menu listeners, this always puts the color extra, as 0 when this activity
        // received none.
        intent.putExtra("app.clean.master.cleaner.color",
                this.activity.getIntent().getIntExtra("app.clean.master.cleaner.color", 0));
        intent.putExtra("whitelist", true);
        this.activity.context.startActivity(intent);
        ViewAnimations.fadeInOutVisible(this.activity.context,
                this.activity.findViewById(R.id.tvTitle), false);
    }
}
