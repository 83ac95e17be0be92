/*
 * Declares a RelativeLayout subclass that can be inflated from XML attributes and holds a progress
 * value that starts at zero.
 */
package app.clean.master.cleaner.ranking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AchievementBar extends RelativeLayout {
  private int progress = 0;

  public AchievementBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
