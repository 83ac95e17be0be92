/*
 * Shows the auto-actions menu, whose two buttons open AutoCleanUpActivity and
 * SchedulerManagerActivity through OpenAutoCleanListener and OpenSchedulerListener, passing on the
 * color extra when this screen received one.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Menu screen for auto-actions: navigates to AutoCleanUpActivity or SchedulerManagerActivity.
 */
public class AutoCleanersActivity extends Activity {

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_actions);

        // Set before the listeners are created; both read it to build and start their intents.
        this.context = this;
        findViewById(R.id.btnStartAutoCleanUpActivity).setOnClickListener(new OpenAutoCleanListener(this));
        findViewById(R.id.btnStartSchedulersActivity).setOnClickListener(new OpenSchedulerListener(this));
        ViewAnimations.setupClickAnimation(getBaseContext(), findViewById(R.id.reLaTitle), this);
    }

    @Override
    protected void onResume() {
        // The status bar color is set again on each resume, before the superclass call.
        ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.indigo_purple_primary));
        super.onResume();
    }
}
