/*
 * Walks storage directories for junk candidates, turns them into JunkFile items with package,
 * label and icon, and offers filters that sort items into cache/temp, APK and big-file lists or
 * into per-app cache groups. findJunkFiles must run first: it sets the static scanStats and
 * progressCallback that the recursive collectFiles updates and publishes after each file. The
 * filters skip ignored items and stamp each kept item with a type number. Also builds the caution
 * dialog and drops system packages from a package list.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.dialogs.DialogFactory;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.utils.AppVariant;
import app.clean.master.cleaner.utils.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class JunkScanner {

	private static long bigFileThreshold = 512 * 1024;
    private static int scanMode = 0;
    private static ScanProgress scanStats;
    private static ScanTask progressCallback;
    /**
     * Matched by isAudioFile, isImageFile and isVideoFile against the lowercased name after a dot.
     */
    private static String[] audioExtensions = { "mp3", "wav", "wma", "ogg",
			"au", "ra", "m4p" };
	private static String[] imageExtensions = { "png", "jpg", "tif", "bmp",
			"raw" };
	private static String[] videoExtensions = { "wmv", "mpg", "mp4", "avi",
			"mov", "flv", "swf", "rm", "3gp", "mts" };
    @SuppressWarnings("unused")
	private static String[] excludedPaths = { ".android_secure", ".data",
	        "DCIM", "Android/data" };


    
	
	/**
	 * Find all junk files and returns them as a list of junk items.
	 */

    public static ArrayList<JunkFile> findJunkFiles(Context context, List<PackageInfo> installedPackages, ArrayList<String> dirPaths, ScanTask task) {

        ArrayList<File[]> files = new ArrayList<File[]>();
	    String dirs = "1.0";
        
        // A new progress object per scan; stage 0 while walking directories, 1 once every
        // directory has been collected.
        scanStats = new ScanProgress();
        scanStats.stage = 0;
        
        progressCallback = task;
        
        

        for (String dirPath : dirPaths) {
        	dirs += dirPath + ", ";
        	// listFiles returns null for a missing or unreadable directory; collectFiles skips
        	// null arrays.
        	files.add(new File(dirPath).listFiles());
        }
        
		// Collect all files in an array list
		ArrayList<File> allFiles = new ArrayList<File>();
		
		for (File[] file : files) {
			collectFiles(file, allFiles);
		}

		scanStats.stage = 1;
		// Stage 1 is published before item building, which resolves a package and icon for every
		// found file.
		progressCallback.publish(scanStats);
		return buildJunkItems(context, allFiles, installedPackages);
	}

    private static ArrayList<JunkFile> buildJunkItems(Context context, ArrayList<File> allFiles, List<PackageInfo> installedPackages) {

        ArrayList<JunkFile> junkItems = new ArrayList<JunkFile>();

        for(File file : allFiles) {

        	JunkFile j = new JunkFile();
	        j.setName(file.getName());
	        j.setPath(file.getAbsolutePath());
	        j.setSize(file.length());

			// getFileIcon also stores the package name and app label on the item through
			// findPackageForFile, which groupJunk later uses to group cache files by label.
			j.setIcon(getFileIcon(context, file.getPath(), j, installedPackages));
			
			junkItems.add(j);
        }

        return junkItems;
    }


	private static ArrayList<File> collectFiles(File[] files,
			ArrayList<File> foundFiles) {

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Directories are walked depth first; only regular files are counted as scanned.
				if (files[i].isDirectory()) {
					collectFiles(files[i].listFiles(), foundFiles);
				} else {
					scanStats.filesScanned++;
					if (isJunkFile(files[i])) {
						foundFiles.add(files[i]);
				        scanStats.filesFound++;
					}

	                // Progress is published after every file, junk or not.
	                progressCallback.publish(scanStats);
				}
			}
		}
		return foundFiles;
	}
	
	/**
	 * Check if the current file lies in a cache path, is an APK or is bigger than 3 MB
	 */
	private static boolean isJunkFile(File file) {
	    String filePath = file.toString();
		// 3 * 1024 * 1024 is 3,145,728 bytes; the other tests are case-sensitive, so a file under
		// "/sdcard/app/cache/" matches at any size, but one under ".../Cache/" only if larger than
		// that.
		return (file.length() > 3 * 1024 * 1024
				|| filePath.contains("cache") 
				|| filePath.endsWith(".apk"));
	}

    // Returns files above the size threshold that pass the type and whitelist filters
    public static ArrayList<JunkFile> filterItems(Activity activity, ArrayList<JunkFile> unfiltered,
            int sizeThreshold, boolean doIncludeMusic, boolean doIncludePhoto,
            boolean doIncludeVideo, boolean doShowWhitelisted) {
        
        ArrayList<JunkFile> filteredItems = new ArrayList<JunkFile>();
        
        // Loaded once per call and reused for every item.
        HashSet<String> whitelist = SettingsStore.loadJunkWhitelist(activity); 
        
        for (JunkFile file : unfiltered) {


			if (file.isIgnored()) {
				continue;
			}
            
			 // Strictly greater: with a threshold of 1000, a 1000-byte file is dropped before any
			 // type test.
			 if (file.getSize() > sizeThreshold) {

			 	boolean filterTest = true;
			 	
			 	// Don't add music files
			 	if (doIncludeMusic == false && isAudioFile(file.getName())) {
			 		filterTest = false;
			 	}

			 	// Don't add photo files
			 	if (doIncludePhoto == false && isImageFile(file.getName())) {
			 		filterTest = false;
			 	}

			 	// Don't add video files
			 	if (doIncludeVideo == false && isVideoFile(file.getName())) {
			 		filterTest = false;
			 	}

			 	// Don't add white listed files
			 	if (doShowWhitelisted == false && isWhitelisted(file.getPath(), whitelist)) {
			 		filterTest = false;
			 	}

			 	if (filterTest) {
	                filteredItems.add(file);
	                // Type 3 marks items kept by this filter.
	                file.setType(3);
			 	}
			 }
        }
        return filteredItems;
    }

	
	
	public static ArrayList<JunkFile> filterByType(int filterType,
			ArrayList<JunkFile> allFiles) {
		
		ArrayList<JunkFile> destinationList = new ArrayList<JunkFile>();

		// Only types 0 and 2 are handled; any other value returns an empty list.
		switch (filterType) {
		case 0:

			for (JunkFile j : allFiles) {
				
				if (j.isIgnored()) {
					continue;
				}
				
				// Match cache file
				if (j.getPath().contains("cache")
						|| j.getName().contains("cache")) {
					destinationList.add(j);
					j.setType(0);
				}
				
				// Match temp file
				else if (j.getName().length() > 2 && j
						.getName()
						.substring(j.getName().length() - 3, j.getName().length())
						.equals("tmp")) {
					destinationList.add(j);
					j.setType(0);
				}
			}
			break;

		case 2:

			for (JunkFile j : allFiles) {
				
				if (j.isIgnored()) {
					continue;
				}

				// Names must end in ".apk" exactly, case included.
				if (j.getName().length() > 2 && j.getName().endsWith(".apk")) {
					destinationList.add(j);
					j.setType(2);
				}
			}
			break;
		}
		return destinationList;
	}

	
	
    public static ArrayList<JunkGroup> groupJunk(Context context, int filterType, ArrayList<JunkFile> allFiles) {
        
    	ArrayList<JunkGroup> groups = new ArrayList<JunkGroup>();
        ArrayList<JunkFile> tmpFiles = new ArrayList<JunkFile>();
        
        // Only type 0 builds groups; any other type returns an empty list.
        switch (filterType) {

	        case 0:

		        for (JunkFile j : allFiles) {
		    	
		        	
		        	boolean isGrouped = false;
		        	
		        	if (j.isIgnored()) {
		        		continue;
		        	}
		        	
		    		// Match cache file
		    		if (j.getPath().contains("cache")
		    				|| j.getName().contains("cache")) {
		        		
		        		// A labelled cache file joins the group with its app label as name, which
		        		// is created on first sight with that file's icon.
		        		if (j.getAppLabel() != null) {
		        			
		        			for (JunkGroup junkGroup : groups) {
		        				if (junkGroup.getName().equals(j.getAppLabel())) {
		        					junkGroup.getFiles().add(j);
		        					isGrouped = true;
		        				}
		        			}
		        			
		        			if ( ! isGrouped) {
		        				groups.add(new JunkGroup(j.getAppLabel(), new ArrayList<JunkFile>(),
		        					j.getIcon()));
		    					groups.get(groups.size() -1).getFiles().add(j);
		    					isGrouped = true;
		        			}
		        		}
		        		
		        		// If no app label found, we'll add this file in the "More" group
		        		if ( ! isGrouped) {
		        			for (JunkGroup junkGroup : groups) {
		        				if (junkGroup.getName().equals("More")) {
		        					junkGroup.getFiles().add(j);
		        					isGrouped = true;
		        				}
		        			}
		        			
		        			// If category doesn't exist, create it and add file in it
		        			if ( ! isGrouped) {
			        			groups.add(new JunkGroup(
			        					"More",
			        					new ArrayList<JunkFile>(),
			        					context.getResources().getDrawable(R.drawable.ic_help)
			        				)
			        			);
			        			groups.get(groups.size() -1).getFiles().add(j);
		        			}
		        		}
		        		
		        		j.setType(0);
		        	}
		        	
		        	// Match temp file
		        	else if ( ! isGrouped && j.getName().length() > 2 && j
		        			.getName()
		        			.substring(j.getName().length() - 3, j.getName().length())
		        			.equals("tmp")) {
		        		tmpFiles.add(j);
		        		j.setType(0);
		        	}
		        }
		        
		        break;
        }
        return groups;
    }
    
    
    protected static boolean isAudioFile(String fileName) {
		boolean isAudioFile = false;

		for (String ext : audioExtensions) {
			// The name is lowercased first, so "Song.MP3" counts as audio; a full path works too
			// since only the end is tested.
			if (fileName.toLowerCase().endsWith("." + ext)) {
				isAudioFile = true;
				break;
			}
		}

		return isAudioFile;
	}
	
	
	protected static boolean isImageFile(String fileName) {
		boolean isImageFile = false;

		for (String ext : imageExtensions) {
			if (fileName.toLowerCase().endsWith("." + ext)) {
				isImageFile = true;
				break;
			}
		}

		return isImageFile;
	}
	
	
	protected static boolean isVideoFile(String fileName) {
		boolean isVideoFile = false;

		for (String ext : videoExtensions) {
			if (fileName.toLowerCase().endsWith("." + ext)) {
				isVideoFile = true;
				break;
			}
		}

		return isVideoFile;
	}
	
	
	/**
	 * The extension runs from the last dot, e.g. "clip.mp4" gives ".mp4"; a name without a dot
	 * gives "".
	 */
	protected static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot);
	}


	/**
	 * Needs a non-null set.
	 */
	protected static boolean isWhitelisted(String filePath, HashSet<String> whiteList) {
		
		boolean isFileWhitelisted = false;		

		Log.d("%%%", "click whitelist " + whiteList.size());
		// An empty set returns false without lookup; otherwise the match is exact and
		// case-sensitive on the full path.
		if ( ! whiteList.isEmpty()) {

			Log.d("%%%", "click whitelist name " + filePath);	
			Log.d("%%%", "click whitelist namelist " + whiteList.toString());

			if (whiteList.contains(filePath)) {
				isFileWhitelisted = true;
			}
		}
		
		return isFileWhitelisted;
	}
	
	

	/*
	 *  FILE INFO METHODS
	 */
	
	public static Drawable getFileIcon(
			Context context,
			String filePath,
			JunkFile junk,
			List<PackageInfo> installedPackages
	) {

		// The match string is the absolute path with the name appended again; the call also stores
		// the package name and label on junk.
		JunkAdapter.findPackageForFile(junk.getPath() + junk.getName(), installedPackages, context, junk);
		
		Drawable icon;
		
		// An icon cached under the matched package name wins over the type icons; when no package
		// matched, the key is null.
		if (JunkFinderActivity.iconCache.containsKey(junk.getPackageName())) {
			icon = JunkFinderActivity.iconCache.get(junk.getPackageName());
		}
	    else if (isImageFile(filePath)) {
			icon = context.getResources().getDrawable(
					R.drawable.ic_picture_file);
		}
	    else if (isAudioFile(filePath)) {
			icon = context.getResources().getDrawable(
					R.drawable.ic_audio_file);
		}
	    else if (isVideoFile(filePath)) {
			icon = context.getResources().getDrawable(
					R.drawable.ic_video_file);
		}
	    else {
			icon = context.getResources().getDrawable(
					R.drawable.ic_file_dark);
		}

		return icon;
	}




	
	
	/**
	 * Shows the caution dialog for the junk finder.
	 */
	public static void showCautionDialog(Context c) {

		AlertDialog.Builder builder = DialogFactory.createBuilder(c, c.getString(R.string.caution), "");
		
		// The dialog icon follows the launcher icon of the app variant in use.
		builder.setIcon(AppVariant.getLauncherIconRes(AppVariant.getAppVariantIndex(c)));
		builder.setTitle(R.string.caution);
		builder.setInverseBackgroundForced(true);

		// Three text resources joined by blank lines; web URLs in them become clickable through
		// Linkify and LinkMovementMethod.
		SpannableString ss = new SpannableString(c.getString(R.string.attention_text_1) + "\n\n" + c.getString(R.string.attention_text_2) + "\n\n" + c.getString(R.string.attention_text_3));

		TextView aboutText = new TextView(c);
		Linkify.addLinks(ss, Linkify.WEB_URLS);

		// 24dp padding on the sides and the bottom, none on top
		int pixels = (int) DisplayUtils.dpToPx(c, 24);
		aboutText.setPadding(pixels, 0, pixels, pixels);
		aboutText.setText(ss);
		aboutText.setMovementMethod(LinkMovementMethod.getInstance());

		builder.setView(aboutText);

		// Close cancels the dialog through CancelDialogListener.
		builder.setPositiveButton(R.string.close_btn_txt,
				new CancelDialogListener());

		builder.show();
	}


    public static List<PackageInfo> getNonSystemPackages(List<PackageInfo> packages) {
    	
        List<PackageInfo> nonSystemPkgs = new ArrayList<PackageInfo>();

        for (PackageInfo packageInfo : packages) {
            // Keeps only apps with neither the system flag nor the updated-system flag, so updated
            // preinstalled apps are dropped too.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                    (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                nonSystemPkgs.add(packageInfo);
            }
        }

        return nonSystemPkgs;
    }



}
