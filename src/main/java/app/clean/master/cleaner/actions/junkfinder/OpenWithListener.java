package app.clean.master.cleaner.actions.junkfinder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * "Open with" in the file menu of either junk list: offers the apps that can view the file, with
 * the MIME type taken from its extension, then closes the menu.
 */
class OpenWithListener implements View.OnClickListener {
    final Context context;
    final JunkFile file;
    final FileActionDialog fileDialog;

    /**
     * Each junk list adapter has its own constructor; only the context is kept from either.
     */
    OpenWithListener(JunkAdapter adapter, JunkFile file, FileActionDialog dialog) {
        this.context = adapter.context;
        this.file = file;
        this.fileDialog = dialog;
    }

    OpenWithListener(JunkFinderAdapter adapter, JunkFile file, FileActionDialog dialog) {
        this.context = adapter.context;
        this.file = file;
        this.fileDialog = dialog;
    }

    public void onClick(View view) {
        String name = this.file.getName();
        // With no dot, lastIndexOf gives -1, so the whole name becomes the extension: "a.TXT"
        // gives "txt" and "README" gives "readme".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(this.file.getPath())),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        // The chooser is shown even when a default app exists.
        this.context.startActivity(Intent.createChooser(intent, null));
        this.fileDialog.dismiss();
    }
}
