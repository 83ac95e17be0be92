/*
 * A titleless dialog offering four actions for one file. Its buttons are found in onCreate, which
 * Dialog runs on the first show(), so every getter returns null before then. Callers attach the
 * click listeners after showing it.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import app.clean.master.cleaner.R;

/*
Command dialog for single Files
 */

public class FileActionDialog extends Dialog {

	public FileActionDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_file_finder_pop_up);
		setCanceledOnTouchOutside(true);
		
		// These ids come from dialog_file_finder_pop_up, so the lookups depend on that layout.
		sameFilesButton = (Button) findViewById(R.id.btnCheckSameFiles);		
		folderFilesButton = (Button) findViewById(R.id.btnCheckAllFilesFromThisFolder);
		openWithButton = (Button) findViewById(R.id.btnOpenWith);
		deleteButton = (Button) findViewById(R.id.btnDeleteThisFile);
		
	}
	
	private Button sameFilesButton;
	private Button folderFilesButton;
	private Button openWithButton;
	private Button deleteButton;

	public Button getSameFilesButton() {
		return sameFilesButton;
	}

	public Button getFolderFilesButton() {
		return folderFilesButton;
	}

	public Button getOpenWithButton() {
		return openWithButton;
	}

	public Button getDeleteButton() {
		return deleteButton;
	}
	
}
