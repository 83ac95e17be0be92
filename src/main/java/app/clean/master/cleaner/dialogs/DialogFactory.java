package app.clean.master.cleaner.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Starts the app's alert dialogs with their title and message; callers add icon and buttons.
 */
public class DialogFactory
{

    /**
     * The builder is returned unshown, so the caller must still create or show the dialog.
     */
    public static AlertDialog.Builder createBuilder(final Context context, final String title, final String message)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        return builder;
    }

}
