/*
 * Shows a dialog with a title, a SummaryCardView preview built from the passed UsageStats, level
 * and ScanSummary, and a share button. populate builds this content at the first window focus
 * change, once the reLaDia container has its laid-out size. The preview and the button then share
 * one ShareClickListener, which reads sharePreview and closes the dialog through asDialog.
 */
package app.clean.master.cleaner.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.main.battery.ScanSummary;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.views.SummaryCardView;

public class ShareDialog extends Dialog {


    /**
     * Package-private so ShareClickListener can take its bitmap. It stays null until populate
     * runs, and onWindowFocusChanged uses it as its built-once flag.
     */
    SummaryCardView sharePreview;

    private TextView titleView;
    private Context context;
    private UsageStats stats;
    private ScanSummary item;
    /**
     * The level passed to the card and used to choose the title text.
     */
    private int level = 0;

    public ShareDialog(Context context, UsageStats stats, int level, ScanSummary item) {
        super(context);
        this.stats = stats;
        this.context = context;
        this.level = level;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_achievement);
        // A touch outside the window cancels the dialog, just as ShareClickListener does after a
        // click.
        setCanceledOnTouchOutside(true);
        setTitle(R.string.app_name);
    }

    /**
     * The content is built here rather than in onCreate because the sizes of reLaDia are only
     * non-zero once the window has been laid out. It is built once, at the first focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (sharePreview == null) {
            populate(context, stats);
        }
    }


    /**
     * Generate the contents of this dialog
     */
    public void populate(Context context, UsageStats stats) {

        titleView = (TextView) findViewById(R.id.tvTitleView);
        Button shareBt = (Button) findViewById(R.id.btnShare);

        // The card is sized from reLaDia's current height and width, so before layout both would
        // be 0. Each call adds another card to liLaSharePicAndTv, so calling populate a second
        // time would show two previews.
        sharePreview = new SummaryCardView(context, 500, (findViewById(R.id.reLaDia)).getHeight(), level, stats, (findViewById(R.id.reLaDia)).getWidth(), item);
        ((LinearLayout) findViewById(R.id.liLaSharePicAndTv)).addView(sharePreview);

        // level chooses the title: 5 and 6 have their own strings, and every other value, 0
        // included, gets the congratulations text.
        switch (level) {
            case 5:
                titleView.setText(context.getString(R.string.brag_about_it));
                break;
            case 6:
                titleView.setText(context.getString(R.string.share));
                break;
            default:
                titleView.setText(context.getString(R.string.congratulations));
                break;
        }

        // One listener serves both views, so tapping the image shares exactly as the button does.
        ShareClickListener listener = new ShareClickListener(this, context);
        shareBt.setOnClickListener(listener);
        sharePreview.setOnClickListener(listener);
    }

    public Dialog asDialog() {
        return this;
    }
}
