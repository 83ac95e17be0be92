/*
 * Callback that reports a progress value and its maximum for a label.
 */
package app.clean.master.cleaner.views;

import android.widget.TextView;

public interface ProgressListener
{
    public void onProgress(TextView label, float progress, float max);
}
