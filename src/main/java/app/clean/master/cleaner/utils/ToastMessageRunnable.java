package app.clean.master.cleaner.utils;

import android.content.Context;
import android.widget.Toast;

import app.clean.master.cleaner.R;

/**
 * Posts a completion toast built from a message string. A message starting with '0' shows the
 * all_done text instead of a memory figure.
 */
class ToastMessageRunnable implements Runnable {

	final String message;
	final Context context;
	
	ToastMessageRunnable(String message, Context context){
		this.message = message;
		this.context = context;
	}

	
	@Override
	public void run() {
		// For example, "0 MB" gives the all-done toast and "12 MB" gives the new-free-memory text
		// followed by ": 12 MB.". An empty message makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		if(message.charAt(0) == '0')
			Toast.makeText(context, context.getString(R.string.all_done), Toast.LENGTH_LONG).show();
		
		else{
			Toast.makeText(context, context.getString(R.string.new_free_memory) + ": " + message + ".", Toast.LENGTH_LONG).show();
		}
		
	}

}
