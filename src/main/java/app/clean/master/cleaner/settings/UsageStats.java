/*
 * Keeps app statistics as long values in a map keyed by small integers, and stores them in stats.s
 * with one decimal value per line. The whole text goes through DesCipher.encrypt on save and
 * DesCipher.decrypt on load. The constructor either loads the map or, when loading fails, fills in
 * defaults and saves at once, so the map is set once the constructor returns. Most getters store 0
 * under a missing key before returning it, which adds that key to what save writes. Setters change
 * only memory until save is called.
 */
package app.clean.master.cleaner.settings;

import android.content.Context;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.DesCipher;
import app.clean.master.cleaner.utils.DisplayUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds the statistics of the app, indexed by number, and saves them.
 */
public class UsageStats {

    private Context appContext;
    private HashMap<Integer, Long> values;

    /**
     * Reads the values back from stats.s, one per line in key order as save wrote them. Only when
     * the file can't be read are the defaults set and written with save(true).
     */
    public UsageStats(Context c) {
        appContext = c;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(SettingsStore.getDataDir(appContext) + "/stats.s"));
            String cont = "";
            String line;
            while ((line = reader.readLine()) != null) {
                cont = cont + line + "\n";
            }
            reader.close();

            // Line i becomes key i, so decrypted text "5\n0\n" gives {0=5, 1=0}. A single line
            // that is not a number throws NumberFormatException before values is assigned, and the
            // defaults then replace every stored value.
            HashMap<Integer, Long> read = new HashMap<>();
            String[] lines = DesCipher.decrypt(cont).split("\n");
            for (int i = 0; i < lines.length; i++) {
                read.put(i, Long.parseLong(lines[i]));
            }
            values = read;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (values == null) this.initDefaults();
    }

    /**
     * Sets the keys listed below and saves with zeroTime true, so the 100 given to
     * setLastCleanTime is replaced by the current time before writing. Keys 8, 10 and 12 are not
     * set here. save still writes them as 0, because the highest key, 21, fixes the output at 22
     * lines.
     */
    private void initDefaults() {
        values = new HashMap<>();
        this.setFreedMemory(0);      // 0 freed memory
        this.setClosedApps(0);      // 1 closed apps
        this.setSessionCounter(0); // 2 UNUSED
        this.setUsageMillis(0);    // 4 UsageMillis - saved Time of app usage
        this.setAppsKilled(0);     // 3 AppsKilled
        this.setAutoCleanRuns(0);   // 5 auto clean-ups
        this.setLastCleanTime(100);// 6 last End Apps Action Done
        this.setCacheCleaned(0);   // 7 CacheCleaned
        this.setLastAutoClean(0);  // 9 last auto clean
        this.setLastChargedTime(System.currentTimeMillis()); // 11 last charged
        this.setAppsScanned(0); // 18 app manager stats apps scanned
        this.setWhitelistCount(0); // 20 whitelist count
        this.setJunkScanned(0);    // 19 app manager stats junk scanned
        this.setRecommendCount(0); // 21 app recommend stats

        this.save(true);
    }

    /**
     * With zeroTime, the last clean time is stamped with the current time before writing. The
     * install time (key 11) holds the last-charged time and is left as set.
     */
    public synchronized void save(boolean zeroTime) {
        if (values != null) {
            if (zeroTime) {
                setLastCleanTime(System.currentTimeMillis());
            }

            String cont = "";
            // every key from 0 up to the highest one; a key not set is written as 0, its default
            int last = values.isEmpty() ? -1 : Collections.max(values.keySet());
            for (int i = 0; i <= last; i++) {
                cont = cont + (values.containsKey(i) ? values.get(i) : 0L) + "\n";
            }

            String encrypted = DesCipher.encrypt(cont);


            BufferedWriter writer;
            try {
                File file = new File(SettingsStore.getDataDir(appContext) + "/stats.s");

                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                // FileWriter truncates the file, so each save replaces it with the latest
                // encrypted snapshot.
                writer = new BufferedWriter(new FileWriter(file));

                writer.write(encrypted);
                writer.flush();
                writer.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public long getFreedMemory() {
        if (!values.containsKey(0)) setFreedMemory(0);
        return values.get(0);
    }

    public void setFreedMemory(long value) {
        values.put(0, value);
    }

    public long getClosedApps() {
        if (!values.containsKey(1)) setClosedApps(0);
        return values.get(1);
    }

    public void setClosedApps(long value) {
        values.put(1, value);
    }

    public void setCacheCleaned(long value) {
        values.put(7, value);
    }

    public void setFilesCleaned(long value) {
        values.put(8, value);
    }

    public long getFilesCleaned() {
        // Returns 0 for a missing key without storing it, unlike the getters that add the key.
        if (values.containsKey(8)) return values.get(8);
        return 0;
    }

    /**
     * Always returns 0, without reading any stored value.
     */
    public long getLegacyCounter() {
        return 0;
    }

    /**
     * The argument is ignored, and key 2 is stored as 0.
     */
    public void setSessionCounter(long value) {
        values.put(2, 0L); // UNUSED
    }

    public String getUsageTimeText() {
        if (!values.containsKey(4)) setUsageMillis(0);
        return formatHours(values.get(4));
    }

    /**
     * Converts milliseconds to hours with one decimal place. For example, 5,400,000 ms becomes
     * 1.5, giving "1.5" followed by the hours string. The float cast keeps the fraction that long
     * division would drop.
     */
    public String formatHours(long input) {
        DecimalFormat df = new DecimalFormat("#0.0");
        String value = df.format((float) input / 1000 / 60 / 60);
        return value + " " + appContext.getString(R.string.hours);
    }

    public void setAppsKilled(long value) {
        values.put(3, value);
    }

    public long getUsageMillis() {
        if (!values.containsKey(4)) setUsageMillis(0);
        return values.get(4);
    }

    public void setUsageMillis(long value) {
        values.put(4, value);
    }

    public long getAutoCleanRuns() {
        if (!values.containsKey(5)) setAutoCleanRuns(0);
        return values.get(5);
    }

    public void setAutoCleanRuns(long value) {
        values.put(5, value);
    }

    public long getLastCleanTime() {
        if (!values.containsKey(6)) setLastCleanTime(0);
        return values.get(6);
    }

    public void setLastCleanTime(long value) {
        values.put(6, value);
    }

    /**
     * Returns the live map, not a copy, so changes made through it are written by the next save.
     */
    public HashMap<Integer, Long> getValues() {
        return values;
    }


    public void setAutoCleanCount(long value) {
        values.put(10, value);
    }

    public long getAutoCleanCount() {
        if (!values.containsKey(10)) setAutoCleanCount(0);
        return values.get(10);
    }

    public void setLastAutoClean(long value) {
        values.put(9, value);
        // A non-zero time sets the count under key 10 to 2 unless it is already 1. With a count of
        // 0, setLastAutoClean(5000) makes it 2, and with a count of 1 it stays 1. A zero time
        // short-circuits, so the count is not read or changed.
        if (value != 0 && getAutoCleanCount() != 1) setAutoCleanCount(2);
    }

    public int getRating() {
        if (!values.containsKey(12)) setRating(0);
        // Passes the stored long to DisplayUtils.toRating, after storing 0 first if the key is
        // missing.
        return DisplayUtils.toRating(values.get(12));
    }

    public void setRating(int rating) {
        values.put(12, (long) rating);
    }

    public long getLastChargedTime() {
        if (!values.containsKey(11)) setLastChargedTime(0);
        return values.get(11);
    }

    public void setLastChargedTime(long value) {
        values.put(11, value);
    }


    public void setAppsScanned(long value) {
        values.put(18, value);
    }

    public void setJunkScanned(long value) {
        values.put(19, value);
    }

    public void setWhitelistCount(long value) {
        values.put(20, value);
    }

    public void setRecommendCount(long value) {
        values.put(21, value);
    }
}
