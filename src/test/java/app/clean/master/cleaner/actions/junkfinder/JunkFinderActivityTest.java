/*
 * Builds fake external storage in a temporary folder, fills it with files of chosen sizes, runs
 * JunkFinderActivity's scan and checks where files land among the adapter's groups: 0 holds app
 * junk in per-app sub-groups, 2 holds APK files, 3 holds big files. Further tests drive checkbox
 * deletes, the whitelist, the long-press file menu, the size spinner, the music box and the nested
 * app-junk list. Results are read from the adapter, the list views and the disk.
 */
package app.clean.master.cleaner.actions.junkfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.settings.SettingsStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JunkFinderActivityTest {
    /**
     * One mebibyte, 1,048,576 bytes.
     */
    private static final long MB = 1024 * 1024;
    @Rule
    public TemporaryFolder sdCard = new TemporaryFolder();
    private File storage;

    @Before
    public void setUp() {
        // Robolectric's own external dir is named "external-cache", which would make every file cache junk.
        storage = sdCard.getRoot();
        // Storage must read as mounted for the scan to be tested at all.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Installs com.example.foo labelled Foo, so its cache folder under Android/data is grouped
        // under that label.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.foo";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Foo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private File file(String path, long size) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Sets the length directly, so even a 101 MB file is made without writing its bytes.
            out.setLength(size);
        }
        return file;
    }

    private JunkFinderActivity scan() throws Exception {
        JunkFinderActivity activity = Robolectric.buildActivity(JunkFinderActivity.class).setup().get();
        // Blocks on the scan's static task, then idles the main looper so results handed to the
        // main thread reach the adapter before it is read.
        JunkFinderActivity.scanTask.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static List<String> names(JunkGroup group) {
        // Names are sorted so comparisons do not depend on scan order.
        return group.getFiles().stream().map(JunkFile::getName).sorted().collect(Collectors.toList());
    }

    private static JunkGroup group(JunkFinderActivity activity, int index) {
        return (JunkGroup) activity.junkAdapter.getGroup(index);
    }

    /** The list row showing the named file, once the user has opened its group alone. */
    private static View row(JunkFinderActivity activity, int group, String name) {
        ExpandableListView list = activity.findViewById(R.id.listJunkFiles);
        // Collapses all four top-level groups and expands one, so only that group's rows are among
        // the list's children; setSelectedGroup brings it to the top and the 100 ms idle lets
        // layout finish.
        for (int i = 0; i < 4; i++) {
            list.collapseGroup(i);
        }
        list.expandGroup(group);
        list.setSelectedGroup(group);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvFileName);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not shown");
    }

    @Test
    public void scanSortsFilesIntoGroups() throws Exception {
        file("Android/data/com.example.foo/cache/img.dat", 1024);
        file("browser/cache/page.htm", 1024);
        file("Download/old.apk", 1024);
        // 4 MB files count as big and 3 MB does not, so group 3 holds big.bin only: song.mp3 is
        // left out while the music box is off, and edge.bin is too small.
        file("Movies/big.bin", 4 * MB);
        file("Music/song.mp3", 4 * MB);
        file("Download/edge.bin", 3 * MB);
        // notes.log appears in none of the checked groups.
        file("Download/notes.log", 1024);

        JunkFinderActivity activity = scan();

        TreeMap<String, List<String>> appJunk = new TreeMap<>();
        for (JunkGroup sub : group(activity, 0).getSubGroups()) {
            appJunk.put(sub.getName(), names(sub));
        }
        // A TreeMap orders sub-group names, so the string is stable: Foo holds its own cache file
        // and More holds the browser cache page.
        assertEquals("{Foo=[img.dat], More=[page.htm]}", appJunk.toString());
        assertEquals(List.of("old.apk"), names(group(activity, 2)));
        assertEquals(List.of("big.bin"), names(group(activity, 3)));
    }

    @Test
    public void bigFilesFollowTheSizeChoiceAndTheMusicBox() throws Exception {
        // Each size sits just above a step of the size spinner, so position p keeps sizes.length -
        // p files: position 0 keeps all five, position 4 keeps only the 101 MB file.
        long[] sizes = {4 * MB, 6 * MB, 11 * MB, 51 * MB, 101 * MB};
        for (long size : sizes) {
            file("Big/" + size / MB + ".bin", size);
        }
        file("Big/song.mp3", 4 * MB);
        JunkFinderActivity activity = scan();

        Spinner sizeChoice = activity.findViewById(R.id.spinBigNumber);
        for (int position = 0; position < sizes.length; position++) {
            sizeChoice.setSelection(position);
            ShadowLooper.idleMainLooper();
            // The spinner item text is the failure message, naming the size choice that failed.
            assertEquals(sizeChoice.getItemAtPosition(position).toString(), sizes.length - position, group(activity, 3).getFiles().size());
        }
        // Back at the smallest size, turning the music box on adds the 4 MB song.mp3.
        sizeChoice.setSelection(0);
        activity.findViewById(R.id.cbShowMusic).performClick();
        assertTrue(names(group(activity, 3)).contains("song.mp3"));
    }

    @Test
    public void deleteRemovesCheckedFiles() throws Exception {
        File apk = file("Download/old.apk", 1024);
        JunkFinderActivity activity = scan();

        row(activity, 2, "old.apk").findViewById(R.id.chkboxFile).performClick();
        activity.findViewById(R.id.btnDeleteCheckedFiles).performClick();

        assertFalse(apk.exists());
        assertTrue(group(activity, 2).getFiles().isEmpty());
        // The deleted-files line starts with its count, here 1.
        assertTrue(((TextView) activity.findViewById(R.id.tvDeletedMB)).getText().toString()
                .startsWith(activity.getString(R.string.deleted_files) + ": 1 "));
    }

    @Test
    public void ignoredFilesAreKeptAndHidden() throws Exception {
        File big = file("Movies/big.bin", 4 * MB), other = file("Movies/other.bin", 4 * MB);
        JunkFinderActivity activity = scan();

        row(activity, 3, "big.bin").findViewById(R.id.chkboxFile).performClick();
        activity.findViewById(R.id.btnAddtoJunkWhitelist).performClick();
        // The second row is looked up again after the first file was hidden, and each file is
        // whitelisted by its own click.
        row(activity, 3, "other.bin").findViewById(R.id.chkboxFile).performClick();
        activity.findViewById(R.id.btnAddtoJunkWhitelist).performClick();

        // The whitelist stores absolute paths; both files stay on disk and both disappear from the
        // big files group.
        assertTrue(SettingsStore.loadJunkWhitelist(activity).containsAll(List.of(big.getAbsolutePath(), other.getAbsolutePath())));
        assertTrue(big.exists() && other.exists());
        assertTrue(group(activity, 3).getFiles().isEmpty());
    }

    @Test
    public void fileMenuOpensWithAChooserAndDeletesTheFile() throws Exception {
        File apk = file("Download/old.apk", 1024);
        JunkFinderActivity activity = scan();

        row(activity, 2, "old.apk").performLongClick();
        // Open with wraps a view intent in a chooser; the view intent carries the file Uri and the
        // APK MIME type.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOpenWith).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(apk), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());

        // The row is looked up again, since the list may have been laid out anew since the first
        // dialog.
        row(activity, 2, "old.apk").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDeleteThisFile).performClick();
        assertFalse(apk.exists());
        assertTrue(group(activity, 2).getFiles().isEmpty());
    }

    /** The app junk list inside group 0, with each of its groups opened. */
    private static ExpandableListView appJunk(JunkFinderActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.listJunkFiles);
        list.expandGroup(0);
        list.setSelectedGroup(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The app junk of group 0 is shown as a nested MeasuredExpandableListView among the
            // outer list's rows.
            if (list.getChildAt(i) instanceof MeasuredExpandableListView) {
                ExpandableListView appJunk = (ExpandableListView) list.getChildAt(i);
                for (int g = 0; g < appJunk.getExpandableListAdapter().getGroupCount(); g++) {
                    appJunk.expandGroup(g);
                }
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return appJunk;
            }
        }
        throw new AssertionError("app junk is not shown");
    }

    private static void menu(View row, int button) {
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fileDeletedInBigFilesLeavesAppJunkWhole() throws Exception {
        file("Android/data/com.example.foo/cache/big.dat", 4 * MB);
        file("Android/data/com.example.foo/cache/small.dat", 1024);
        file("Android/data/com.example.foo/cache/small2.dat", 1024);
        file("browser/cache/page.htm", 4 * MB);
        JunkFinderActivity activity = scan();

        // big.dat and page.htm are 4 MB, so they also appear in big files; deleting them there
        // must remove them from app junk too.
        menu(row(activity, 3, "big.dat"), R.id.btnDeleteThisFile);
        menu(row(activity, 3, "page.htm"), R.id.btnDeleteThisFile);
        ExpandableListView appJunk = appJunk(activity);
        // the app's group and its two small files
        assertEquals(3, appJunk.getChildCount());

        // deleting in app junk itself, up to the group's last file
        menu(appJunk.getChildAt(1), R.id.btnDeleteThisFile);
        menu(appJunk(activity).getChildAt(1), R.id.btnDeleteThisFile);
        // Once its last file is deleted, the Foo group is gone as well.
        assertEquals(0, appJunk(activity).getChildCount());
    }

    @Test
    public void apkDeletedInOldApksLeavesNoGapInBigFiles() throws Exception {
        file("Download/x.apk", 4 * MB);
        file("Download/y.apk", 4 * MB);
        JunkFinderActivity activity = scan();
        // Both 4 MB APKs appear in group 2 and group 3; the first big file's name is deleted
        // through group 2.
        String first = group(activity, 3).getFiles().get(0).getName();

        menu(row(activity, 2, first), R.id.btnDeleteThisFile);
        // The other APK must still be found in group 3, and row leaves only group 3 expanded.
        row(activity, 3, first.equals("x.apk") ? "y.apk" : "x.apk");
        // four group rows and the one file left
        assertEquals(5, ((ExpandableListView) activity.findViewById(R.id.listJunkFiles)).getCount());
    }

    @Test
    public void sameExtensionChecksFilesWithThatExtension() throws Exception {
        file("Android/data/com.example.foo/cache/a.gz", 1024);
        file("Android/data/com.example.foo/cache/bb.gz", 1024);
        file("Android/data/com.example.foo/cache/c.tgz", 1024);
        file("Big/d.b", 4 * MB);
        file("Big/ee.b", 4 * MB);
        JunkFinderActivity activity = scan();

        // Same extension on d.b checks d.b and ee.b in big files.
        menu(row(activity, 3, "d.b"), R.id.btnCheckSameFiles);
        ExpandableListView appJunk = appJunk(activity);
        // Starts at 1 to skip the nested list's group header row.
        for (int i = 1; i < appJunk.getChildCount(); i++) {
            if (((TextView) appJunk.getChildAt(i).findViewById(R.id.tvFileName)).getText().toString().equals("a.gz")) {
                menu(appJunk.getChildAt(i), R.id.btnCheckSameFiles);
            }
        }
        List<String> checked = ((List<?>) activity.junkAdapter.getCheckedItems()).stream()
                .map(item -> ((JunkFile) item).getName()).sorted().collect(Collectors.toList());
        // c.tgz stays unchecked, so only files whose extension is exactly gz are matched, and
        // checked items from both groups are collected together.
        assertEquals(List.of("a.gz", "bb.gz", "d.b", "ee.b"), checked);
    }

    @Test
    public void refreshExpandsOnlyGroupsThatExist() throws Exception {
        for (int i = 0; i < 10; i++) {
            file("Download/" + i + ".apk", 4 * MB);
        }
        JunkFinderActivity activity = scan();
        ExpandableListView list = activity.findViewById(R.id.listJunkFiles);
        list.expandGroup(2);
        list.expandGroup(3);

        // The music box triggers a refresh while groups 2 and 3 are expanded.
        activity.findViewById(R.id.cbShowMusic).performClick();
        // Only groups 0 to 3 exist, so index 23 must not report expanded after the refresh.
        assertFalse(list.isGroupExpanded(23));
    }

    @Test
    public void fileThatCannotBeDeletedStaysListedAndUncounted() throws Exception {
        File apk = file("Download/old.apk", 1024);
        JunkFinderActivity activity = scan();
        row(activity, 2, "old.apk").findViewById(R.id.chkboxFile).performClick();
        // a folder with content now stands at its path, which a delete cannot remove
        apk.delete();
        new File(apk, "part").mkdirs();

        activity.findViewById(R.id.btnDeleteCheckedFiles).performClick();
        // The file stays listed, and the deleted-files line starts with a count of 0.
        assertEquals(List.of("old.apk"), names(group(activity, 2)));
        assertTrue(((TextView) activity.findViewById(R.id.tvDeletedMB)).getText().toString()
                .startsWith(activity.getString(R.string.deleted_files) + ": 0 "));
    }
}
