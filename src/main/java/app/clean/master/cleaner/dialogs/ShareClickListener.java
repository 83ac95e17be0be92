/*
 * Handles a tap on the share dialog's button or preview. It renders the preview's bitmap to a PNG
 * file in the external cache directory and offers that file through the system share chooser, with
 * a subject and promotional text. It reads the bitmap from the dialog's sharePreview field and
 * cancels the dialog afterwards, whether or not sharing went ahead.
 */
package app.clean.master.cleaner.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ShareClickListener implements View.OnClickListener {
    final ShareDialog dialog;
    final Context context;

    ShareClickListener(ShareDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);

        // Null when the preview has no bitmap. In that case no file is written and no chooser
        // opens, so the click only fades the view and closes the dialog.
        Bitmap bitmapToShare = dialog.sharePreview.getBitmap();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        SettingsStore settingsStore = new SettingsStore();
        settingsStore.loadSettings(context);

        if (bitmapToShare != null) {
            shareIntent.setType("image/png");

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmapToShare.compress(Bitmap.CompressFormat.PNG, 100, bos);

            File f;
            try {
                // createTempFile puts a unique part between the prefix and the suffix, so repeated
                // shares create new files rather than overwrite one. If getExternalCacheDir
                // returns null, Java's default temporary directory is used instead.
                f = File.createTempFile("ash_do_shared", ".png", context.getExternalCacheDir());

                FileOutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(bos.toByteArray());
                } finally {
                    fo.close();
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + f.toString()));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                        context.getString(R.string.see_what_i_have_done));
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        context.getString(R.string.can_you_do_better) + " " + context.getString(R.string.get_droid_optimizer) + ": https://play.google.com/store/apps/details?id=app.clean.master.cleaner");
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));

            } catch (IOException e) {
                // Any failure while creating or writing the file ends up here. The chooser is not
                // started, and a long toast reports the failure.
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.failed), Toast.LENGTH_LONG).show();
            }
        }

        dialog.asDialog().cancel();
    }
}
