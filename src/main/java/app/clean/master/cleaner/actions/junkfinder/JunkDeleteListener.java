/*
 * Deletes one junk file from storage when the file dialog's delete button is pressed, then drops
 * it from the adapter's data and from its group and closes the dialog. If the deletion fails, a
 * toast is shown and the dialog stays open.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.view.View;
import android.widget.Toast;

import app.clean.master.cleaner.R;

import java.io.File;

class JunkDeleteListener implements View.OnClickListener
{
    final JunkAdapter      parent;

    final JunkFile         item;

    final int              groupIndex;

    final FileActionDialog dialog;


    JunkDeleteListener(final JunkAdapter parent, final JunkFile item, final int groupIndex, final FileActionDialog dialog)
    {
        this.parent     = parent;
        this.item       = item;
        this.groupIndex = groupIndex;
        this.dialog     = dialog;
    }


    @Override
    public void onClick(final View v)
    {
        // Nothing in the lists changes unless the file is really gone from disk.
        if (new File(this.item.getPath()).delete())
        {
            this.parent.fileItems.remove(this.item.getPath());
            this.parent.fileItems.remove(this.item);
            final JunkGroup group = (JunkGroup) this.parent.getGroup(this.groupIndex);
            group.getFiles().remove(this.item);

            // The item is marked ignored before the list is rebuilt; the cast below needs the
            // adapter's context to be a JunkFinderActivity.
            this.item.setIgnored(true);

            // The activity rebuilds the list, so the file leaves every group that listed it.
            ((JunkFinderActivity) this.parent.context).refreshList();
            this.parent.listView.invalidateViews();
            this.dialog.cancel();
        }
        else
        {
            Toast.makeText(this.parent.context, this.parent.context.getResources().getString(R.string.cant_delete), Toast.LENGTH_LONG).show();
        }
    }

}
