/*
 * Dialog with no title bar that shows one app's icon, name and permissions text. bind looks up the
 * views and fills them, so it needs the content view set by onCreate, which runs when the dialog
 * is first shown. A tap outside the dialog or anywhere on its root layout closes it.
 */
package app.clean.master.cleaner.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;

public class CriticalPermissionsDialog extends Dialog
{
    private ImageView      iconView;

    private TextView       titleView, permissionsView;

    private RelativeLayout layout;


    public CriticalPermissionsDialog(final Context cxt)
    {
        super(cxt);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_critical_permissions);
        this.setCanceledOnTouchOutside(true);
    }

    public void bind(final Drawable icon, final String app, final String permissions)
    {
        this.iconView       = (ImageView) this.findViewById(R.id.ivAppIcon);
        this.titleView      = (TextView) this.findViewById(R.id.tvAppName);
        this.permissionsView = (TextView) this.findViewById(R.id.tvPermissions);
        this.layout         = (RelativeLayout) this.findViewById(R.id.reLaAll);

        this.iconView.setImageDrawable(icon);
        this.titleView.setText(app);
        this.permissionsView.setText(permissions);

        // DialogBackListener routes taps to onBackPressed, so a tap behaves like the back key.
        this.layout.setOnClickListener(new DialogBackListener(this));
    }
}
