/*
 * Plain data holder filled by a scan and read by the result binders. Volume sizes are raw byte
 * counts, while the freed sizes are already formatted as text.
 */
package app.clean.master.cleaner.main.battery;

import android.content.pm.ApplicationInfo;

import app.clean.master.cleaner.utils.StorageVolume;

import java.util.ArrayList;
import java.util.List;

public class ScanSummary {

    public ArrayList<String> packageNames = new ArrayList<>();
    public long internalFree;
    public long internalTotal;
    public long externalFree;
    public long externalTotal;
    /**
     * The default "0 B" begins with '0', which the one-touch screen reads as nothing freed.
     */
    public String freedCacheSize = "0 B";
    public String freedMemorySize = "0 B";
    /**
     * Null until set; the one-touch binder calls size() on it without a check.
     */
    public ArrayList<ApplicationInfo> closableApps = null;
    public List<StorageVolume> appEntries;
    public boolean hasCleanedItems = false;
    public boolean isDeepScan = false;
}
