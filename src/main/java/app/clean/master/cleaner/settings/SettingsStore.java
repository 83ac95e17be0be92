/*
 * Persists the app's options and several string lists as plain files in the application data
 * directory. The option fields live in memory: loadSettings reads settings.txt and hands the text
 * to parseSettings, which fills the fields by counting entries that end in '#'. saveSettings
 * writes the fields back in that same fixed order, so the two methods must stay in step. The
 * static methods read and write list files with one entry per line, and most of them recreate a
 * default file when reading fails. restoreSettingsIfNeeded can copy a folder named after the app
 * on external storage back over the data directory.
 */
package app.clean.master.cleaner.settings;

import android.content.Context;
import android.os.Environment;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.actions.appmanager.AppInfo;
import app.clean.master.cleaner.utils.DisplayUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SettingsStore {
    private Context appContext;
    /**
     * These defaults stay in force when settings.txt is empty or when parsing stops before
     * reaching a field.
     */
    private boolean autoCleanUpActivated = false;
    private boolean endAppsChecked = true;
    private boolean cleanCacheChecked = true;
    private boolean showToast = true;

    private boolean oneClickEndAppsChecked = true;
    private boolean oneClickCleanCacheChecked = true;
    private boolean oneClickDeleteBrowserFileChecked = false;
    private boolean useWhitelistChecked = true;

    private boolean widgetEnabled = false;

    private int valueSpinHours = 0;
    private int valueSpinMinutes = 0;
    private boolean autoCleanEndAppsChecked = true;
    private boolean autoCleanCleanCacheChecked = true;
    private boolean autoCleanDeleteBrowserFileChecked = false;
    private boolean autoCleanUseWhitelistChecked = true;


    /**
     * The only long value in settings.txt, saved as entry 5.
     */
    private long firstTimeAutoClean = 0;
    private boolean endEverythingOnAutoStart = false;

    private int widgetUpdateInterval = 3;

    /**
     * Returns true only when a restore ran and the copy finished without an IOException. A folder
     * that is missing or is not a directory counts as zero entries, because listFiles then returns
     * null. A restore runs when the data directory is missing but the external one exists, or when
     * the external one holds more top-level entries. For example, 2 internal and 3 external
     * entries trigger a copy, while 3 and 3 do not.
     */
    public static boolean restoreSettingsIfNeeded(Context c) {
        File dataDir = new File(getDataDir(c));
        File externalDir = new File(getExternalAppDir(c));

        int internalEntries = 0;
        if (dataDir.listFiles() != null) internalEntries = dataDir.listFiles().length;
        int externalEntries = 0;
        if (externalDir.listFiles() != null) externalEntries = externalDir.listFiles().length;

        if ((!dataDir.exists() && externalDir.exists()) || (externalDir.exists()
                && (internalEntries < externalEntries))) {
            return restoreBackup(c);
        }
        return false;
    }

    /**
     * Creates the data directory first so the copy has a target at its top level, then copies the
     * external folder over it. An IOException part-way through leaves the files copied so far in
     * place and returns false.
     */
    private static boolean restoreBackup(Context c) {
        File externalDir = new File(getExternalAppDir(c));
        File dataDir = new File(getDataDir(c));

        boolean result = false;

        dataDir.mkdirs();
        try {
            copyRecursively(externalDir, dataDir);
            result = true;
        } catch (IOException e) {

        }
        return result;
    }


    /**
     * Mirrors src into dest. Directories are created when absent and walked by name, and files are
     * copied in 1024-byte chunks. A destination file that already exists is truncated and
     * overwritten by FileOutputStream. Only one mkdir is made per level, so the top-level dest's
     * parent must already exist. Otherwise opening the first file throws FileNotFoundException.
     */
    public static void copyRecursively(File src, File dest) throws IOException {
        byte[] buffer = new byte[1024];

        if (src.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdir();
            }

            String files[] = src.list();

            for (int i = 0; i < src.listFiles().length; i++) {
                File srcFile = new File(src, files[i]);
                File destFile = new File(dest, files[i]);

                copyRecursively(srcFile, destFile);
            }
        } else {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);

            int length;
            // The loop ends when read returns -1 at the end of the file.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }

            in.close();
            out.close();
        }

    }

    /**
     * Returns true when the file was read and parsed. Any exception, including one that
     * parseSettings throws on a malformed value, gives false, and fields parsed before the failure
     * keep their new values. It also records c as appContext.
     */
    public boolean loadSettings(Context c) {
        // The text starts with a "1.0" prefix, which parseSettings passes over because values are
        // taken only after an '=' and the prefix has none. For an empty file the string stays
        // "1.0", no '#' is seen, and every field keeps its default.
        String cont = "1.0";

        appContext = c;
        String dataDir = getDataDir(c);

        try {

            File dir = new File(dataDir);

            if (!dir.exists()) dir.mkdirs();

            File settingsFile = new File(dataDir + "/settings.txt");
            // On first run this creates an empty settings.txt, so the read below finds a file
            // instead of failing.
            settingsFile.createNewFile();

            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(settingsFile)));

            String line = "";
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator. saveSettings writes a single line, so
                // nothing is lost for files it wrote.
                cont = cont + line;
            }

            reader.close();

            parseSettings(cont);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes every field as key=value# in the order parseSettings counts them. With defaults the
     * text starts "isAutoCleanUpActivated=false#isEndAppsChecked=true#". parseSettings uses only
     * position and ignores the key names, so a new field has to be appended here and given the
     * next counter value there. Any exception is swallowed, so a failed save goes unnoticed.
     */
    public void saveSettings(Context c) {
        String dataDir = getDataDir(c);

        String content =
                "isAutoCleanUpActivated=" + autoCleanUpActivated + "#" +
                        "isEndAppsChecked=" + endAppsChecked + "#" +
                        "isCleanCacheChecked=" + cleanCacheChecked + "#" +
                        "showToast=" + showToast + "#" +
                        "firstTimeAutoClean=" + firstTimeAutoClean + "#" +
                        "isOneClickEndAppsChecked=" + oneClickEndAppsChecked + "#" +
                        "isOneClickCleanCacheChecked=" + oneClickCleanCacheChecked + "#" +
                        "isOneClickDeleteBrowserFileChecked=" + oneClickDeleteBrowserFileChecked + "#" +
                        "isUseWhitelistChecked=" + useWhitelistChecked + "#" +

                        "valueSpinHours=" + valueSpinHours + "#" +
                        "valuespinMinutes=" + valueSpinMinutes + "#" +
                        "isWidgetEnabled=" + widgetEnabled + "#" +
                        "widgetUpdateInterval=" + widgetUpdateInterval + "#" +
                        "endEverythingOnAutoStart=" + endEverythingOnAutoStart + "#" +
                        "isAutoCleanEndAppsChecked=" + autoCleanEndAppsChecked + "#" +
                        "isAutoCleanCleanCacheChecked=" + autoCleanCleanCacheChecked + "#" +
                        "isAutoCleanDeleteBrowserFileChecked=" + autoCleanDeleteBrowserFileChecked + "#" +
                        "isAutoCleanUseWhitelistChecked=" + autoCleanUseWhitelistChecked + "#";

        try {
            File file = new File(dataDir + "/settings.txt");

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // FileOutputStream truncates the file, so each save replaces its whole content.
            FileOutputStream output = new FileOutputStream(file);
            OutputStreamWriter out = new OutputStreamWriter(output);
            out.write(content.toCharArray());
            out.close();
            output.close();
        } catch (Exception e) {
        }
    }

    // processes the settings String to populate the internal setting cache
    public void parseSettings(String set) {
        int counter = 1;
        int start = 0;
        // Each of the seven passes resets counter and start, scans the whole string again and
        // assigns the same values.
        for (int i = 0; i < 7; i++) {
            counter = 1;
            start = 0;
            // Each '=' moves start to the character after it, and each '#' ends a value. That
            // value goes to the field for the current counter, and then counter advances. Booleans
            // look only at the first character of substring(start, j - 1): for "true" that
            // substring is "tru", so 't' means true and any other text means false. An empty value
            // makes substring or charAt throw. Entries 5, 10, 11 and 13 take the full substring
            // and throw NumberFormatException on text that is not a number. Entries past 18 are
            // counted but not stored.
            for (int j = 1; j < set.length(); j++) {
                if (set.charAt(j) == '=') start = j + 1;
                if (set.charAt(j) == '#') {
                    if (counter == 1) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            autoCleanUpActivated = true;
                        } else {
                            autoCleanUpActivated = false;
                        }
                    }
                    if (counter == 2) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            endAppsChecked = true;
                        } else {
                            endAppsChecked = false;
                        }
                    }
                    if (counter == 3) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            cleanCacheChecked = true;
                        } else {
                            cleanCacheChecked = false;
                        }
                    }
                    if (counter == 4) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            showToast = true;
                        } else {
                            showToast = false;
                        }
                    }
                    if (counter == 5) {
                        firstTimeAutoClean = Long.parseLong(set.substring(start, j));
                    }

                    if (counter == 6) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            oneClickEndAppsChecked = true;
                        } else {
                            oneClickEndAppsChecked = false;
                        }
                    }
                    if (counter == 7) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            oneClickCleanCacheChecked = true;
                        } else {
                            oneClickCleanCacheChecked = false;
                        }
                    }
                    if (counter == 8) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            oneClickDeleteBrowserFileChecked = true;
                        } else {
                            oneClickDeleteBrowserFileChecked = false;
                        }
                    }
                    if (counter == 9) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            useWhitelistChecked = true;
                        } else {
                            useWhitelistChecked = false;
                        }
                    }
                    if (counter == 10) {
                        setValueSpinHours(Integer.parseInt(set.substring(start, j)));
                    }
                    if (counter == 11) {
                        setValueSpinMinutes(Integer.parseInt(set.substring(start, j)));
                    }
                    if (counter == 12) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            widgetEnabled = true;
                        } else {
                            widgetEnabled = false;
                        }
                    }
                    if (counter == 13) {
                        setWidgetUpdateInterval(Integer.parseInt(set.substring(start, j)));
                    }
                    if (counter == 14) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            endEverythingOnAutoStart = true;
                        } else {
                            endEverythingOnAutoStart = false;
                        }
                    }

                    if (counter == 15) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            autoCleanEndAppsChecked = true;
                        } else {
                            autoCleanEndAppsChecked = false;
                        }
                    }
                    if (counter == 16) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            autoCleanCleanCacheChecked = true;
                        } else {
                            autoCleanCleanCacheChecked = false;
                        }
                    }
                    if (counter == 17) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            autoCleanDeleteBrowserFileChecked = true;
                        } else {
                            autoCleanDeleteBrowserFileChecked = false;
                        }
                    }
                    if (counter == 18) {
                        if (set.substring(start, j - 1).charAt(0) == 't') {
                            autoCleanUseWhitelistChecked = true;
                        } else {
                            autoCleanUseWhitelistChecked = false;
                        }
                    }
                    counter++;
                }
            }

        }
    }

    /**
     * Overwrites whitelist.txt with one entry per line in list order, creating the directory and
     * the file when they are missing. An empty list leaves an empty file, and errors are printed
     * and otherwise ignored.
     */
    public static void saveWhitelist(ArrayList<String> list, Context c) {
        BufferedWriter writer;
        try {
            File file = new File(getDataDir(c) + "/whitelist.txt");

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(file));

            for (String entry : list) {
                writer.write(entry);
                writer.newLine();
                writer.flush();
            }

            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns each line of whitelist.txt in file order, keeping empty lines and duplicates. When
     * the file is missing or unreadable, it builds the default list and saves it, so the next call
     * finds the file.
     */
    public static ArrayList<String> loadWhitelist(Context c) {
        ArrayList<String> whitelist = new ArrayList<>();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(getDataDir(c) + "/whitelist.txt"));

            String line;
            while ((line = reader.readLine()) != null) {
                System.out.println("LINE: " + line + "\n");
                whitelist.add(line);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            whitelist = new ArrayList<>();
            String snapPackage = DisplayUtils.findSnapPackage(c);
            // With no file, the list holds the package from DisplayUtils.findSnapPackage unless
            // that is "1.0".
            if (!snapPackage.equals("1.0")) whitelist.add(snapPackage);
            saveWhitelist(whitelist, c);

        } catch (IOException e) {
            e.printStackTrace();

            whitelist = new ArrayList<>();
            String snapPackage = DisplayUtils.findSnapPackage(c);
            // After a read error, the same as the branch above.
            if (!snapPackage.equals("1.0")) whitelist.add(snapPackage);
            saveWhitelist(whitelist, c);
        }

        return whitelist;
    }

    /**
     * Returns the lines of junkwhitelist.txt as a set, so duplicate lines collapse into one. On a
     * missing or unreadable file it returns an empty set and writes an empty file, so later reads
     * succeed.
     */
    public static HashSet<String> loadJunkWhitelist(Context c) {
        HashSet<String> whitelist = new HashSet<>();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(getDataDir(c) + "/junkwhitelist.txt"));

            String line;
            while ((line = reader.readLine()) != null) {
                System.out.println("LINE: " + line + "\n");
                whitelist.add(line);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            whitelist = new HashSet<>();
            saveJunkWhitelist(whitelist, c);
        } catch (IOException e) {
            e.printStackTrace();
            whitelist = new HashSet<>();
            saveJunkWhitelist(whitelist, c);
        }
        return whitelist;
    }

    /**
     * Uses the same one-entry-per-line format that loadJunkWhitelist reads. HashSet iteration has
     * no fixed order, so the order of lines in the file can change between saves.
     */
    public static void saveJunkWhitelist(HashSet<String> list, Context c) {
        BufferedWriter writer;
        try {
            File file = new File(getDataDir(c) + "/junkwhitelist.txt");

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(file));

            for (String entry : list) {
                writer.write(entry);
                writer.newLine();
                writer.flush();
            }

            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like loadJunkWhitelist but keeps file order and duplicates in a list. A failure gives
     * an empty list and writes an empty notsuspicious.txt.
     */
    public static ArrayList<String> loadNotSuspiciousList(Context c) {
        ArrayList<String> whitelist = new ArrayList<>();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(getDataDir(c) + "/notsuspicious.txt"));

            String line;
            while ((line = reader.readLine()) != null) {
                System.out.println("LINE: " + line + "\n");
                whitelist.add(line);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            whitelist = new ArrayList<>();
            saveNotSuspiciousList(whitelist, c);
        } catch (IOException e) {
            e.printStackTrace();
            whitelist = new ArrayList<>();
            saveNotSuspiciousList(whitelist, c);
        }

        return whitelist;
    }

    /**
     * Overwrites notsuspicious.txt with one entry per line in list order, printing any error.
     */
    public static void saveNotSuspiciousList(ArrayList<String> list, Context c) {
        BufferedWriter writer;
        try {
            File file = new File(getDataDir(c) + "/notsuspicious.txt");

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(file));

            for (String entry : list) {
                writer.write(entry);
                writer.newLine();
                writer.flush();
            }

            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the names and their AppInfo list on to PersistedAppLists unchanged.
     */
    public static void saveAutoStartEntries(ArrayList<String> list, Context c, List<AppInfo> dependencies) {
        PersistedAppLists.saveAppList(list, c, dependencies);
    }

    /**
     * Wraps the single AppInfo in a new one-element list before passing it on, so a caller with
     * one entry does not have to build the list.
     */
    public static void saveAutoStartEntry(ArrayList<String> list, Context c, AppInfo autoStartEntry) {
        List<AppInfo> dependencies = new ArrayList<>();
        dependencies.add(autoStartEntry);
        PersistedAppLists.saveAppList(list, c, dependencies);
    }


    public static ArrayList<String> loadAutoStartEntries(Context c) {
        return PersistedAppLists.loadAppList(c);
    }

    /**
     * Overwrites autostartlist.txt with one entry per line, which loadAutoStartList reads back.
     */
    public static void saveAutoStartList(ArrayList<String> list, Context c) {
        File file = new File(getDataDir(c) + "/autostartlist.txt");
        BufferedWriter writer;

        try {

            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(file));

            for (String entry : list) {
                writer.write(entry);
                writer.newLine();
                writer.flush();
            }

            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other loaders, this returns null rather than an empty list when the file is
     * missing or unreadable, and it writes no default file, so callers must check for null. An
     * existing empty file gives an empty list.
     */
    public static ArrayList<String> loadAutoStartList(Context c) {
        BufferedReader reader;
        ArrayList<String> list = new ArrayList<>();

        try {
            reader = new BufferedReader(new FileReader(getDataDir(c) + "/autostartlist.txt"));

            String line;
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }

            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            list = null;
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    /**
     * The app's private data directory from ApplicationInfo. Every file this class and UsageStats
     * use sits directly inside it.
     */
    public static String getDataDir(Context c) {
        return c.getApplicationInfo().dataDir;
    }

    /**
     * A folder named by the app_name string at the root of external storage, which
     * restoreSettingsIfNeeded treats as the backup source.
     */
    public static String getExternalAppDir(Context c) {
        return Environment.getExternalStorageDirectory().toString() + "/" + c.getString(R.string.app_name);
    }

    /**
     * Has the same effect as setAutoCleanUpActivated.
     */
    public void setAutoCleanUpActivatedState(boolean state) {
        this.autoCleanUpActivated = state;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public long getFirstTimeAutoClean() {
        return firstTimeAutoClean;
    }

    public void setFirstTimeAutoClean(long firstTimeAutoClean) {
        this.firstTimeAutoClean = firstTimeAutoClean;
    }

    public boolean isAutoCleanUpActivated() {
        return autoCleanUpActivated;
    }

    public void setAutoCleanUpActivated(boolean autoCleanUpActivated) {
        this.autoCleanUpActivated = autoCleanUpActivated;
    }

    public boolean isOneClickEndAppsChecked() {
        return oneClickEndAppsChecked;
    }

    public void setOneClickEndAppsChecked(boolean oneClickEndAppsChecked) {
        this.oneClickEndAppsChecked = oneClickEndAppsChecked;
    }

    public boolean isOneClickCleanCacheChecked() {
        return oneClickCleanCacheChecked;
    }

    public void setOneClickCleanCacheChecked(boolean oneClickCleanCacheChecked) {
        this.oneClickCleanCacheChecked = oneClickCleanCacheChecked;
    }

    public boolean isUseWhitelistChecked() {
        return useWhitelistChecked;
    }

    public void setUseWhitelistChecked(boolean useWhitelistChecked) {
        this.useWhitelistChecked = useWhitelistChecked;
    }

    /**
     * Stored as entry 11 of settings.txt and read back with Integer.parseInt.
     */
    public int getValueSpinMinutes() {
        return valueSpinMinutes;
    }

    public void setValueSpinMinutes(int valueSpinMinutes) {
        this.valueSpinMinutes = valueSpinMinutes;
    }

    public int getValueSpinHours() {
        return valueSpinHours;
    }

    public void setValueSpinHours(int valueSpinHours) {
        this.valueSpinHours = valueSpinHours;
    }

    /**
     * Stored as entry 13 of settings.txt, with a default of 3 when no file value replaces it.
     */
    public void setWidgetUpdateInterval(int widgetUpdateInterval) {
        this.widgetUpdateInterval = widgetUpdateInterval;
    }

    public int getWidgetUpdateInterval() {
        return widgetUpdateInterval;
    }

    public boolean isEndEverythingOnAutoStart() {
        return endEverythingOnAutoStart;
    }

    public void setEndEverythingOnAutoStart(boolean endEverythingOnAutoStart) {
        this.endEverythingOnAutoStart = endEverythingOnAutoStart;
    }

    public boolean isAutoCleanUseWhitelistChecked() {
        return autoCleanUseWhitelistChecked;
    }

    public void setAutoCleanUseWhitelistChecked(boolean autoCleanUseWhitelistChecked) {
        this.autoCleanUseWhitelistChecked = autoCleanUseWhitelistChecked;
    }

    public boolean isAutoCleanEndAppsChecked() {
        return autoCleanEndAppsChecked;
    }

    public void setAutoCleanEndAppsChecked(boolean autoCleanEndAppsChecked) {
        this.autoCleanEndAppsChecked = autoCleanEndAppsChecked;
    }

    public boolean isAutoCleanCleanCacheChecked() {
        return autoCleanCleanCacheChecked;
    }

    public void setAutoCleanCleanCacheChecked(boolean autoCleanCleanCacheChecked) {
        this.autoCleanCleanCacheChecked = autoCleanCleanCacheChecked;
    }

    public boolean isAutoCleanDeleteBrowserFileChecked() {
        return autoCleanDeleteBrowserFileChecked;
    }

    public void setAutoCleanDeleteBrowserFileChecked(
            boolean autoCleanDeleteBrowserFileChecked) {
        this.autoCleanDeleteBrowserFileChecked = autoCleanDeleteBrowserFileChecked;
    }
}
