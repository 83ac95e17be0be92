/*
 * Reports storage and memory figures and renders byte counts as text. Storage sizes come from
 * StatFs as block size times block count. They cover the data directory, primary external storage,
 * each StorageVolumeLister path or any given path. Memory figures come from /proc/meminfo and
 * ActivityManager. getScanSummary splits the volumes into internal and external totals, and
 * formatBytes turns any of these counts into a two-decimal string with a unit.
 */
package app.clean.master.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import app.clean.master.cleaner.main.battery.ScanSummary;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.List;

public class SizeFormatter {

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getFreeStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are widened to long before multiplying: 4096-byte blocks times 1,000,000
        // blocks is 4,096,000,000, which is past the int range.
        return ((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks());
    }

    public static long getTotalInternalBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return ((long) stat.getBlockSize()) * ((long) stat.getBlockCount());
    }

    public static String getTotalInternalSpace() {
        return formatBytes(getTotalInternalBytes());
    }

    public static int getFreeMemoryPercentage(Context context) {
        // Works out to available kB times 100 over total kB. Example: a total of 4,000,000 kB with
        // 1,024,000,000 bytes available gives 1,000,000 kB, a ratio of 4.0, then 100 / 4.0 = 25.
        // Under 1024 bytes available the divisor is 0 and the result is 0.
        return (int) Math.round(100.0d / (((double) getTotalMemoryKb()) / ((double) (getAvailableMemory(context) / 1024))));
    }

    public static long getTotalExternalBytes() {
        // Unmounted external storage reports 0 without calling StatFs.
        if (!isExternalStorageMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return ((long) stat.getBlockSize()) * ((long) stat.getBlockCount());
    }

    public static long getSdFreeSpace() {
        if (!isExternalStorageMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return ((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks());
    }

    public static String getExternalSpaceString() {
        if (!isExternalStorageMounted()) {
            return "NO SD";
        }
        return formatBytes(getTotalExternalBytes());
    }

    public static long getTotalStorageBytes() {
        long total = 0;
        // A path StatFs rejects adds 0, so the sum covers only volumes that can be read.
        for (StorageVolume storageVolume : StorageVolumeLister.getStorageVolumes()) {
            total += getPathTotalBytes(storageVolume.path);
        }

        return total;
    }

    public static long getAvailableStorageBytes() {
        long available = 0;
        for (StorageVolume storageVolume : StorageVolumeLister.getStorageVolumes()) {
            available += getPathAvailableBytes(storageVolume.path);
        }
        return available;
    }

    /**
     * Negative input is shown by its magnitude: -2048 gives "2.00 KB", 500 gives "500.00 B", and
     * 1,572,864 becomes 1536 KB and then "1.50 MB". Values from 1024 GB up stay in GB.
     * DecimalFormat follows the default locale, so the decimal separator may be a comma.
     */
    public static String formatBytes(long bytes) {
        float size = (float) bytes;
        if (bytes < 0) {
            size *= -1.0f;
        }
        String unit = "B";
        if (size >= 1024.0f) {
            unit = "KB";
            size /= 1024.0f;
            if (size >= 1024.0f) {
                unit = "MB";
                size /= 1024.0f;
            }
            if (size >= 1024.0f) {
                unit = "GB";
                size /= 1024.0f;
            }
        }
        String formattedSize = new DecimalFormat("#0.00").format(size);
        if (unit != null) {
            return formattedSize + " " + unit;
        }
        return formattedSize;
    }

    /**
     * Reads only the first line of /proc/meminfo: "MemTotal:  3848012 kB" is split at " kB" and
     * then on spaces, and the last field, 3848012, is parsed. An IOException is logged and gives
     * 0. The class lock makes concurrent callers read the file one at a time.
     */
    public static synchronized int getTotalMemoryKb() {
        IOException ex;
        int totalMemory = 0;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String[] fields = reader.readLine().split(" kB")[0].split(" ");
            reader.close();
            return Integer.parseInt(fields[fields.length - 1]);
        } catch (IOException e) {
            ex = e;
        }
        ex.printStackTrace();
        return totalMemory;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes, not kB.
        return memoryInfo.availMem;
    }

    /**
     * Fills the summary only while external storage is mounted; otherwise the summary is returned
     * as freshly constructed. Each volume adds its total and free bytes to the internal or
     * external fields according to its internal flag. The description string is built only for the
     * debug log.
     */
    public static ScanSummary getScanSummary(Context context) {
        Log.d("%%%", "SPACE INFO");
        ScanSummary storageInfo = new ScanSummary();
        File dataFolder = Environment.getDataDirectory();
        String spaceInfo = "1.0";
        if (isExternalStorageMounted()) {
            List<StorageVolume> volumes = StorageVolumeLister.getStorageVolumes();
            Log.d("%%%", "sto count = " + volumes.size());
            Log.d("%%%", "int = " + getTotalInternalSpace());
            Log.d("%%%", "ext = " + getExternalSpaceString());
            for (StorageVolume volume : volumes) {
                spaceInfo = spaceInfo + "Nr. " + volume.index + ", Name: " + volume.getDescription() + ", Internal=" + volume.internal + ", Path=" + volume.path + ", ReadOnly=" + volume.readOnly + ", Space=" + formatBytes(getPathTotalBytes(volume.path)) + "\n";
                if (volume.internal) {
                    storageInfo.internalTotal += getPathTotalBytes(volume.path);
                    storageInfo.internalFree += getPathAvailableBytes(volume.path);
                } else {
                    storageInfo.externalTotal += getPathTotalBytes(volume.path);
                    storageInfo.externalFree += getPathAvailableBytes(volume.path);
                }
            }
            storageInfo.appEntries = volumes;
        }
        Log.d("%%%", "info = " + spaceInfo);
        return storageInfo;
    }

    /**
     * StatFs throws IllegalArgumentException for a path it can't read; blockSize is then 0, so the
     * result is 0 instead of an exception.
     */
    public static long getPathTotalBytes(String path) {
        long blockSize;
        long blockCount = 0;
        try {
            StatFs stats = new StatFs(new File(path).getPath());
            blockSize = stats.getBlockSize();
            blockCount = stats.getBlockCount();
        } catch (IllegalArgumentException e) {
            blockSize = 0;
        }
        return blockSize * blockCount;
    }

    /**
     * Same fallback as getPathTotalBytes: a path that can't be read gives 0.
     */
    public static long getPathAvailableBytes(String path) {
        long blockSize;
        long availableBlocks = 0;
        try {
            StatFs stats = new StatFs(new File(path).getPath());
            blockSize = stats.getBlockSize();
            availableBlocks = stats.getAvailableBlocks();
        } catch (IllegalArgumentException e) {
            blockSize = 0;
        }
        return blockSize * availableBlocks;
    }
}
