/*
 * Scans storage for junk files and shows them in grouped, expandable lists where they can be
 * filtered, checked, deleted or whitelisted. onCreate finds the views, starts a thread for package
 * icons, lists the writable storages, starts a ScanTask right away and prepares an interstitial
 * ad. refreshList rebuilds the adapter from junkItems with the current size and type filters.
 * Expanded groups and scroll position live in static fields, so they survive pauses and adapter
 * rebuilds. The bytes deleted in this instance are added to the usage stats in onDestroy.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.StorageVolume;
import app.clean.master.cleaner.utils.StorageVolumeLister;
import app.clean.master.cleaner.utils.ViewAnimations;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that controls the GUI for finding junk files and deleting them.
 *
 */
public class JunkFinderActivity extends Activity {
	/**
	 * Static, so icons stay cached across instances of this activity. Each JunkAdapter gets this
	 * same map.
	 */
	public static HashMap<String, Drawable> iconCache = new HashMap<String, Drawable>();
	/**
	 * Source list that refreshList regroups and filters on every call.
	 */
	ArrayList<JunkFile> junkItems;
	ProgressBar progressBar;
	Button findJunkButton;
	Spinner sizeSpinner;
	private ExpandableListView listView;
	private ImageButton deleteButton;
	private CheckBox musicCheckBox;
	private CheckBox picturesCheckBox;
	private CheckBox videoCheckBox;
	private CheckBox whitelistCheckBox;
	JunkAdapter junkAdapter;
	TextView deletedMbText;
	private LinearLayout storagesLayout;
	/** Whether only one storage is available. */
	private boolean singleStorage = false;
	private ArrayList<StorageVolume> storages;
	private ImageButton helpButton;
	TextView showCheckboxesText;
	LinearLayout checkBoxesLayout;
	private ImageButton addToWhitelistButton;
	Handler handler = new Handler();
	boolean scanFinished = false;
	/**
	 * Non-system packages only, filtered once in onCreate.
	 */
	List<PackageInfo> installedPackages;
	/**
	 * Grows with each successful delete in this instance and is written to the stats once, in
	 * onDestroy.
	 */
	private long deletedBytes = 0;
	private int deletedCount = 0;
	/**
	 * After setupStorages this holds the last volume added. It is set only when there are two or
	 * more.
	 */
	StorageVolume selectedStorage;
	/** To save expanded list state when Activity loses focus. */
	protected static String expandedGroups = "0";
	protected static int scrollPosition = 0;
	private ArrayList<CheckBox> storageCheckBoxes;
	/**
	 * Static and replaced by each startScan call.
	 */
	public static ScanTask scanTask;
	InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.junk_finder);
		// Get views
		listView = (ExpandableListView) findViewById(R.id.listJunkFiles);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		findJunkButton = (Button) findViewById(R.id.btnFindJunkFiles);
		sizeSpinner = (Spinner) findViewById(R.id.spinBigNumber);
		deleteButton = (ImageButton) findViewById(R.id.btnDeleteCheckedFiles);
		musicCheckBox = (CheckBox) findViewById(R.id.cbShowMusic);
		picturesCheckBox = (CheckBox) findViewById(R.id.cbShowPictures);
		videoCheckBox = (CheckBox) findViewById(R.id.cbShowVideo);
		whitelistCheckBox = (CheckBox) findViewById(R.id.cbShowWhitelist);
		deletedMbText = (TextView) findViewById(R.id.tvDeletedMB);
		helpButton = (ImageButton) findViewById(R.id.btnJunkFinderHelp);
		showCheckboxesText = (TextView) findViewById(R.id.btnShowCheckboxes);
		checkBoxesLayout = (LinearLayout) findViewById(R.id.liLaBoxes);
		addToWhitelistButton = (ImageButton) findViewById(R.id.btnAddtoJunkWhitelist);

		// Set adapter for spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_big_numbers,
				android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
		sizeSpinner.setAdapter(adapter);

		// Created before any scan result, so saving and restoring the expanded state always has an
		// adapter to read the group count from.
		junkAdapter = new JunkAdapter(getActivity(), listView, iconCache, (TextView) findViewById(R.id.tvCheckedMB));
		// Get installed apps
		installedPackages = this.getPackageManager().getInstalledPackages(0);
		installedPackages = JunkScanner.getNonSystemPackages(installedPackages);
		// Load icons to cache in another thread
		Thread loader = new Thread(new PackageLoader(this));
		loader.start();
		// Add listeners
		setupListeners();
		// Find out available storages
		setupStorages();
		ViewAnimations.setupClickAnimation(this, findViewById(R.id.reLaTitle), this);
		
		// Hide scan info
		findViewById(R.id.infoView).setVisibility(View.GONE);
		// Hide storage selection
		findViewById(R.id.lilaSelectStorages).setVisibility(View.GONE);
		sizeSpinner.setVisibility(View.GONE);
		findJunkButton.setVisibility(View.GONE);
		// The scan starts at once, which is why the storage choice, size spinner and find button
		// are hidden first.
		startScan();
		//初始化广告插页
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.setAdListener(new AdDismissCallback(this));
		loadAd();
	}

	final void loadAd() {
		// 新建一个AdRequest并用其加载广告。
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Adds a couple of check boxes for selecting whether to search from
	 * external sdcard or not.
	 */
	private void setupStorages() {
		storagesLayout = (LinearLayout) findViewById(R.id.lilaSelectStorages);
		// Get potential storages for parent folders
		List<StorageVolume> parents = StorageVolumeLister.getStorageVolumes();
		// Remove duplicates and read-only
		storages = new ArrayList<StorageVolume>();
		for (StorageVolume volume : parents) {
			// Read-only volumes are never added, and for a repeated path only the first volume is
			// kept.
			boolean add = !volume.readOnly;
			for (StorageVolume existingVolume : storages) {
				if (volume.path.equals(existingVolume.path)) {
					add = false;
					break;
				}
			}
			if (add) {
				storages.add(volume);
			}
		}
		// With zero or one volume no checkboxes are made and storageCheckBoxes stays null.
		// getSelectedStoragePaths checks singleStorage first for that reason.
		if (storages.size() < 2) {
			singleStorage = true;
		} else {
			singleStorage = false;
			storagesLayout.setVisibility(View.VISIBLE);
			storageCheckBoxes = new ArrayList<CheckBox>();
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Create a check box for each
			for (StorageVolume storage : storages) {
				selectedStorage = storage;
				CheckBox checkBox = new CheckBox(getActivity());
				checkBox.setText(storage.getDescription());
				// The tag carries the path, and getSelectedStoragePaths reads it back.
				checkBox.setTag(storage.path);
				checkBox.setButtonDrawable(null);
				checkBox.setCompoundDrawables(getResources().getDrawable(R.drawable.style_checkbox), null, null, null);
				checkBox.setLayoutParams(params);
				checkBox.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				// Every storage starts selected.
				checkBox.setChecked(true);
				storagesLayout.addView(checkBox);
				storageCheckBoxes.add(checkBox);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Write total statistic
		if (deletedBytes > 0) {
			UsageStats s = new UsageStats(this);
			// Integer division keeps whole megabytes. For example, 3500000 bytes adds 3, and
			// anything under 1048576 bytes adds 0.
			s.setFilesCleaned(s.getFilesCleaned() + (deletedBytes / 1024 / 1024));
			s.save(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		saveExpandedState();
		super.onPause();
	}

	@Override
	protected void onResume() {
		ViewAnimations.setStatusBarColor(this, getResources().getColor(R.color.green_primary));
		restoreExpandedState();
		super.onResume();
	}

	private void setupListeners() {
		findJunkButton.setOnClickListener(new HideInfoClickListener(this));
		sizeSpinner.setOnItemSelectedListener(new SizeSelectListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		// One listener is shared by all four filter boxes, so any of them triggers the same
		// refresh.
		RefreshOnCheckListener refreshListener = new RefreshOnCheckListener(this);
		musicCheckBox.setOnCheckedChangeListener(refreshListener);
		picturesCheckBox.setOnCheckedChangeListener(refreshListener);
		videoCheckBox.setOnCheckedChangeListener(refreshListener);
		whitelistCheckBox.setOnCheckedChangeListener(refreshListener);
		helpButton.setOnClickListener(new ShowCautionClickListener(this));
		showCheckboxesText.setOnClickListener(new ToggleCheckBoxesClickListener(this, new ToggleViewRunnable(this)));
		addToWhitelistButton.setOnClickListener(new IgnoreFilesClickListener(this));
	}

	/** Delete checked junk files. */
	void deleteCheckedFiles(View clickedView) {
		ViewAnimations.fadeAlpha(getBaseContext(), clickedView, true);
		List<JunkFile> checked = junkAdapter.getCheckedItems();
		for (JunkFile junkFile : checked) {
			if (junkFile.getPath() != null) {
				File file = new File(junkFile.getPath());
				// The size is read before the delete and counted only if the delete succeeds; a file
				// that stays on disk stays listed.
				long size = file.length();
				// Only deleted files are hidden from the list; a failed delete changes nothing.
				if (file.delete()) {
					deletedBytes += size;
					deletedCount++;
					junkFile.setIgnored(true);
				}
			} else {
				// An entry with no path is hidden from the list without anything being deleted.
				junkFile.setIgnored(true);
			}
		}
		deletedMbText.setText(getActivity().getResources().getString(R.string.deleted_files) + ": " + deletedCount
				+ " (" + SizeFormatter.formatBytes(deletedBytes) + ")");
		deletedMbText.setVisibility(View.VISIBLE);
		refreshList();
		listView.invalidateViews();
		findViewById(R.id.tvCheckedMB).setVisibility(View.INVISIBLE);
	}

	/** Return paths of checked image, audio and video files. */
	final ArrayList<String> getCheckedPaths() {
		// Only checked files that are images, audio or video are returned; other checked files are
		// skipped.
		List<JunkFile> checked = junkAdapter.getCheckedItems();
		ArrayList<String> paths = new ArrayList<String>();
		for (JunkFile junkFile : checked) {
			if (junkFile.getPath() != null) {
				File file = new File(junkFile.getPath());
				if (JunkScanner.isImageFile(file.getPath()) || JunkScanner.isAudioFile(file.getPath())
						|| JunkScanner.isVideoFile(file.getPath())) {
					paths.add(file.getPath());
				}
			}
		}
		return paths;
	}
	
	final void refreshList() {
		// Saved before the new adapter replaces the old one, so the same group indexes can be
		// expanded again after the rebuild.
		saveExpandedState();
		junkAdapter = new JunkAdapter(getActivity(), listView, iconCache, (TextView) findViewById(R.id.tvCheckedMB));
		// The groups are rebuilt from junkItems on every call. The big-file list uses the
		// spinner's size threshold and the four filter checkboxes, and the same filter call feeds
		// setBigFiles below.
		junkAdapter.setGroups(JunkScanner.groupJunk(this, 0, junkItems),
				JunkScanner.filterByType(1, junkItems), JunkScanner.filterByType(2,
						junkItems), JunkScanner.filterItems(getActivity(), junkItems, getSizeThresholdBytes(sizeSpinner
						.getSelectedItemPosition()), musicCheckBox.isChecked(), picturesCheckBox.isChecked(),
						videoCheckBox.isChecked(), whitelistCheckBox.isChecked()));
		junkAdapter.setBigFiles(JunkScanner.filterItems(getActivity(), junkItems, getSizeThresholdBytes(sizeSpinner
				.getSelectedItemPosition()), musicCheckBox.isChecked(), picturesCheckBox.isChecked(), videoCheckBox
				.isChecked(), whitelistCheckBox.isChecked()));
		listView.setAdapter(junkAdapter);
		restoreExpandedState();
		// Scrolls back to the offset that saveExpandedState stored at the start of this method.
		listView.scrollTo(0, scrollPosition);
	}

	final void showResults() {
		// Show results
		listView.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.VISIBLE);
		addToWhitelistButton.setVisibility(View.VISIBLE);
		showCheckboxesText.setVisibility(View.VISIBLE);
		// Show size spinner
		sizeSpinner.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		findViewById(R.id.tvProgressUpdate).setVisibility(View.GONE);
		// Scroll previous position
		listView.scrollTo(0, junkAdapter.scrollPosition);
		scanFinished = true;
		// The caution dialog appears only the first time results are shown, because the shown flag
		// is stored.
		if (!DisplayUtils.isCautionShown(this)) {
			// Show initial caution warning
			JunkScanner.showCautionDialog(this);
			DisplayUtils.setCautionShown(this, true);
		}
	}

	/** Get threshold size of big junk files based on the spinner position. */
	private int getSizeThresholdBytes(int position) {
		// Example: position 1 gives 1024 × 1024 × 5 = 5242880 bytes. Any position above 3 gives
		// 100 MB.
		if (position == 0) {
			return 1024 * 1024 * 3;
		} else if (position == 1) {
			return 1024 * 1024 * 5;
		} else if (position == 2) {
			return 1024 * 1024 * 10;
		} else if (position == 3) {
			return 1024 * 1024 * 50;
		} else
			return 1024 * 1024 * 100;
	}

	/** Reads which groups are expanded and write to saved variable. */
	private void saveExpandedState() {
		String state = "";
		for (int i = 0; i < junkAdapter.getGroupCount(); i++) {
			boolean isExpanded = listView.isGroupExpanded(i);
			if (isExpanded) {
				// Indexes are joined with no separator, e.g. groups 1 and 3 give "13".
				state += i;
			}
		}
		expandedGroups = state;
		// Stored statically together with the groups, so a new instance reuses both.
		scrollPosition = listView.getScrollY();
	}

	/** Expands list to where they were at. */
	private void restoreExpandedState() {
		for (int i = 0; i < junkAdapter.getGroupCount(); i++) {
			// This is a substring test; only the four group indexes are tried, each a single digit,
			// so none matches inside another.
			if (expandedGroups.contains("" + i)) {
				// The two-argument, animated expandGroup exists only from API 14, so older
				// versions call the plain one.
				if (Build.VERSION.SDK_INT >= 14)
					listView.expandGroup(i, true);
				else {
					listView.expandGroup(i);
				}
			}
		}
	}

	Activity getActivity() {
		return this;
	}

	final void startScan() {
		scanTask = new ScanTask(this);
		scanTask.execute();
	}

	final ArrayList<String> getSelectedStoragePaths() {
		ArrayList<String> selectedFolders = new ArrayList<String>();
		// With several storages only the checked boxes count, so unchecking all of them gives an
		// empty list.
		if (!singleStorage) {
			for (CheckBox storageCheck : storageCheckBoxes) {
				if (storageCheck.isChecked()) {
					selectedFolders.add(storageCheck.getTag().toString());
				}
			}
		} else {
			// With no storage at all the list stays empty.
			if (storages.size() > 0)
				selectedFolders.add(storages.get(0).path);
		}
		return selectedFolders;
	}

	final Context getContext() {
		return this;
	}
}
