/*
 * Opens the share dialog for the current one-touch summary when the share button is tapped,
 * building a new dialog on every tap.
 */
package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.view.View;

import app.clean.master.cleaner.dialogs.ShareDialog;

class ShowDialogListener implements View.OnClickListener {

    final Context context;
    final ScanSummary summary;

    ShowDialogListener(final Context mContext, final ScanSummary mSummary) {
        context = mContext;
        summary = mSummary;
    }

    @Override
    public void onClick(View view) {
        new ShareDialog(context, null, 6, summary).show();
    }
}
