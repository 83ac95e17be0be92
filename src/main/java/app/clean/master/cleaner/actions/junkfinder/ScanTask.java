/*
 * Runs the junk scan as an AsyncTask. First the progress bar and text are shown. Then
 * JunkScanner.findJunkFiles fills activity.junkItems off the UI thread and reports through
 * publish. Afterwards, on the UI thread, the bar is hidden, the list is rebuilt from junkItems and
 * the results are shown.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.clean.master.cleaner.R;

/*
Asynctask for scanning all selected storage sections and showing progress
 */

public class ScanTask extends AsyncTask<Void, ScanProgress, Void> {
    final JunkFinderActivity activity;
    TextView progressText;

    public ScanTask(JunkFinderActivity activity) {
        super();
        this.activity = activity;
        this.progressText = (TextView) activity.findViewById(R.id.tvProgressUpdate);
    }


    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        this.progressText.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.junkItems = JunkScanner.findJunkFiles(activity.getActivity(), activity.installedPackages, activity.getSelectedStoragePaths(), this);
        return null;
    }

    @Override
    protected void onPostExecute(Void item) {
        onScanFinished(item);
    }
    
    @Override
    protected void onProgressUpdate(ScanProgress... values){
        showProgress(values);
    }
    
    /**
     * publishProgress is protected in AsyncTask, so this public wrapper lets the scanner report
     * from the background thread.
     */
    public void publish(ScanProgress progress) {
        publishProgress(progress);
    }

    protected void showProgress(ScanProgress... values) {
        super.onProgressUpdate(values);
        // Only the first value is read. Stage 0 shows the scanned and found counts; any other
        // stage shows the almost-done text.
        if (values[0].stage == 0)
            progressText.setText(values[0].filesScanned + " " + activity.getString(R.string.files_scanned) + "\n" + values[0].filesFound + " " + activity.getString(R.string.files_found));
        else
            progressText.setText(activity.getString(R.string.almost_done));
    }

    protected void onScanFinished(Void item) {
        activity.progressBar.setVisibility(View.GONE);
        // The list is rebuilt before showResults, so the results reflect the new scan.
        activity.refreshList();
        activity.showResults();
    }


}
