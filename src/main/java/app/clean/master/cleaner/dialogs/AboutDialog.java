/*
 * Shows the About box as an AlertDialog titled from a string resource. Its body is a padded
 * TextView holding the app name for the current variant, the installed version name and fixed
 * credit lines. Web addresses in that text become tappable links, and a close button cancels the
 * dialog.
 */
package app.clean.master.cleaner.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.AppVariant;
import app.clean.master.cleaner.utils.DisplayUtils;

public class AboutDialog
{

    public static boolean showAbout(final Context context)
    {
        // Looks up the current variant index and uses it to pick the displayed name.
        return AboutDialog.showAboutDialog(context, AppVariant.getAppName(context, AppVariant.getAppVariantIndex(context)));
    }

    public static boolean showAboutDialog(final Context context, final String appName)
    {
        // The message is empty because the text is supplied as a custom view below.
        final AlertDialog.Builder dialog = DialogFactory.createBuilder(context, context.getString(R.string.about),
                "");
        dialog.setIcon(AppVariant.getLauncherIconRes(AppVariant.getAppVariantIndex(context)));

        final SpannableString s = new SpannableString(appName + " " + AboutDialog.getVersionName(context)
                + "\nCopyright © 2015-2016 \nDroid Cleaner \n" + context.getString(R.string.all_rights_reserved) + "\nDeveloped by: Jordan Example");

        final TextView tv = new TextView(context);
        // Linkify marks web URLs in the spannable, and the movement method set below is what makes
        // those spans respond to taps.
        Linkify.addLinks(s, Linkify.WEB_URLS);
        tv.setPadding((int) DisplayUtils.dpToPx(context, 24), 0, 0, 0);
        tv.setText(s);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setView(tv);
        dialog.setPositiveButton(R.string.close_btn_txt, new DialogCancelListener());
        dialog.show();

        // Always returns false after showing.
        return false;
    }

    private static String getVersionName(final Context context)
    {
        PackageInfo pinfo = null;
        try
        {
            // Flags of 0 ask only for basic package info, which is enough for versionName.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return pinfo.versionName;
    }

}
