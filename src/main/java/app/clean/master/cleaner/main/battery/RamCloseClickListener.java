package app.clean.master.cleaner.main.battery;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.ViewAnimations;

/**
 * Closes the RAM panel: hides the dark overlay, shows the close button, and slides the list and
 * footer away.
 */
class RamCloseClickListener implements View.OnClickListener {

    final Context context;
    final RelativeLayout ramPanel;
    final LinearLayout ramList;
    final RelativeLayout ramFooter;

    /**
     * parentView must contain vBlackRam and btnClose, since they are looked up on each click.
     */
    RamCloseClickListener(Context context, RelativeLayout parentView, LinearLayout ramList, RelativeLayout relativeLayout) {
        this.context = context;
        this.ramPanel = parentView;
        this.ramList = ramList;
        this.ramFooter = relativeLayout;
    }

    @Override
    public void onClick(View v) {
        ViewAnimations.fadeAlpha(context, v, true);
        ViewAnimations.fadeInOutVisible(context, ramPanel.findViewById(R.id.vBlackRam), false);
        ViewAnimations.fadeInOutVisible(context, ramPanel.findViewById(R.id.btnClose), true);
        ViewAnimations.slideUpFromBottom(context, ramList);
        ViewAnimations.slideDownFromBottom(context, ramFooter);
    }
}
