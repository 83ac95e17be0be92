/*
 * Checked-change handler for the root checkbox. When DisplayUtils finds root indicators, it checks
 * root access on enabling and saves the new state. Otherwise it warns on enabling and forces the
 * box back to unchecked.
 */
package app.clean.master.cleaner.main;

import android.widget.CompoundButton;
import android.widget.Toast;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.DisplayUtils;

class RootCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserSettingsActivity activity;

    RootCheckListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (DisplayUtils.hasRootIndicators()) {
            if (isChecked) {
                // Root access is checked only when the box is being ticked; unticking just saves
                // false.
                DisplayUtils.checkRootAccess(activity.context);
            }
            DisplayUtils.setRootedSaved(activity.context, isChecked);
        } else {
            if (isChecked) {
                Toast.makeText(activity.context, activity.context.getString(R.string.not_rooted), Toast.LENGTH_LONG).show();
            }
            // setChecked(false) fires this listener again with isChecked false, which goes down
            // the same branch with no toast. The box is then already unchecked, so no third
            // callback follows.
            activity.rootCheckBox.setChecked(false);
        }
    }
}
