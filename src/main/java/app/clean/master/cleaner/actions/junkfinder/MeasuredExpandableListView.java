/*
 * Makes the expandable list measure its height as AT_MOST 999999 pixels, so it can grow to the
 * full height of its content. The width spec is passed through unchanged.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * Adjusted ListView that has no practical height limit.
 * 
 *
 */
public class MeasuredExpandableListView extends ExpandableListView {

	public MeasuredExpandableListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
