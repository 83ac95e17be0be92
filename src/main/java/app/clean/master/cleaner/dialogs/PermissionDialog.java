/*
 * Guides the user through granting access in up to two steps, usage-stats access and runtime
 * permissions, each shown as a row with text and a state icon. The constructor's askWhat picks the
 * starting step, and onCreate binds the views and calls showStep with it. Each step styles the two
 * rows as active, inactive or hidden. It wires one next listener to both the permissions row and
 * the Next button; that listener opens settings or requests permissions, then dismisses the
 * dialog.
 */
package app.clean.master.cleaner.dialogs;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.AppVariant;
import app.clean.master.cleaner.utils.ViewAnimations;

public class PermissionDialog extends Dialog
{
    Context              context;

    /**
     * Step to show on create, 0, 1 or 2; any other value leaves the rows as laid out, with only
     * the done icon hidden.
     */
    int                  askWhat;

    private TextView     permissionsText, usageStatsText;

    private ImageView    allDoneIcon, permissionsIcon, usageStatsIcon;

    private Button       nextButton;

    private LinearLayout permissionsLayout;


    public PermissionDialog(final Context context, final int askWhat)
    {
        super(context);
        this.context = context;
        this.askWhat = askWhat;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Touches outside do not close the dialog, so it ends through the step's listener or the
        // back key.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_permission);
        this.setTitle(AppVariant.getAppName(this.context, AppVariant.getAppVariantIndex(this.context)));

        this.bindViews();

        this.showStep(this.askWhat);
    }

    private void bindViews()
    {
        this.usageStatsText      = (TextView) this.findViewById(R.id.tvUsageStats);
        this.permissionsText     = (TextView) this.findViewById(R.id.tvPermissions);
        this.allDoneIcon         = (ImageView) this.findViewById(R.id.imgAllDone);
        this.permissionsIcon     = (ImageView) this.findViewById(R.id.imgPermissionsActive);
        this.usageStatsIcon      = (ImageView) this.findViewById(R.id.imgUsageStatsActive);
        this.nextButton          = (Button) this.findViewById(R.id.btnNext);
        this.permissionsLayout   = (LinearLayout) this.findViewById(R.id.liLaPermissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void showStep(final int index)
    {
        Log.d("%%%", "askWhat = " + index);
        switch (index)
        {
            // Step 0 makes usage stats active and shows permissions as inactive; Next opens
            // usage-access settings.
            case 0: // usage stats
                this.styleStep(0, this.usageStatsText, this.usageStatsIcon);
                this.styleStep(1, this.permissionsText, this.permissionsIcon);

                this.setNextListener(new OpenUsageSettingsListener(this));
                break;

            // Step 1 differs from step 0 only in hiding the permissions row and using
            // UsageAccessContextListener.
            case 1: // usage stats
                this.styleStep(0, this.usageStatsText, this.usageStatsIcon);
                this.styleStep(2, this.permissionsText, this.permissionsIcon);

                this.setNextListener(new UsageAccessContextListener(this));
                break;

            // Step 2 hides the usage-stats row and makes permissions the active step.
            case 2:
                this.usageStatsIcon.setVisibility(View.GONE);
                this.usageStatsText.setVisibility(View.GONE);

                this.styleStep(0, this.permissionsText, this.permissionsIcon);

                this.setNextListener(new RequestPermissionsListener(this));
                break;
        }

        // The done icon is hidden for every step.
        this.allDoneIcon.setVisibility(View.GONE);
    }

    private void styleStep(final int what, final TextView text, final ImageView icon)
    {
        switch (what)
        {
            case 0: // active
                text.setTextColor(this.context.getResources().getColor(R.color.black));
                icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_next_white));
                break;

            case 1: // inactive
                text.setTextColor(this.context.getResources().getColor(R.color.white_grey));
                icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_permission_warning));
                break;

            case 2: // hidden
                text.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                break;
        }
        // Runs for every state, including hidden, after the text and icon are styled.
        ViewAnimations.fadeInOutVisible(this.getContext(), text, true);
        ViewAnimations.fadeInOutAlpha(this.getContext(), icon);
    }


    public void setNextListener(final android.view.View.OnClickListener listener)
    {
        ViewAnimations.fadeInOutAlpha(this.getContext(), this.nextButton);
        // The same listener goes on the whole row and on the button, so tapping either advances.
        this.permissionsLayout.setOnClickListener(listener);
        this.nextButton.setOnClickListener(listener);
    }
}
