/*
 * Lists storage volumes by combining the primary external storage reported by Environment with the
 * dev_mount entries of /etc/vold.fstab. readMountPoints collects the matching lines and
 * getStorageVolumes cuts a mount path out of each. removeDuplicateVolumes then drops any entry
 * whose free space matches an earlier one, so list order decides which entry survives.
 */
package app.clean.master.cleaner.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StorageVolumeLister {

    public static List<StorageVolume> getStorageVolumes() {

        List<StorageVolume> volumes = new ArrayList<StorageVolume>();
        String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String extState = Environment.getExternalStorageState();
        boolean isInternal = !Environment.isExternalStorageRemovable();

        // When the primary storage is neither mounted nor mounted read-only, it is left out and
        // only vold entries are returned.
        if (!extState.equals(Environment.MEDIA_MOUNTED) && !extState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){

            // The lines come from a HashSet, so vold entries are visited in no fixed order and
            // their index values follow that order, not the file's. Identical lines appear only
            // once.
            HashSet<String> mountLines = readMountPoints();
            for (String line : mountLines) {
                // Example: "dev_mount sdcard /mnt/sdcard 1 /devices/..." becomes "/mnt/sdcard 1
                // /devices/..." here, then "/mnt/sdcard" after the cut at the first space. Each
                // vold entry is marked external and writable, and its index is the list size at
                // the time it is added.
                line = line.substring(line.indexOf("/"));
                if (line != null &&line.indexOf(" ") != -1) {
                    // a vold entry looks like this:
                    // dev_mount sdcard /mnt/sdcard 1 /devices/platform/s3c-sdhci.0/mmc_host/mmc0

                    volumes.add(new StorageVolume(line.substring(0, line.indexOf(" ")), false, false, volumes.size()));
                }
            }

            return removeDuplicateVolumes(volumes);
        } else {
            // The initial entry is the external storage state.
            boolean readonly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

            HashSet<String> mountLines = readMountPoints();
            for (String line : mountLines) {
                line = line.substring(line.indexOf("/"));
                if (line != null &&line.indexOf(" ") != -1) {
                    // a vold entry looks like this:
                    // dev_mount sdcard /mnt/sdcard 1 /devices/platform/s3c-sdhci.0/mmc_host/mmc0

                    volumes.add(new StorageVolume(line.substring(0, line.indexOf(" ")), false, false, volumes.size()));
                }
            }

            // The primary volume is inserted first, with index -1, so deduplication keeps it over
            // any vold entry that reports the same free space.
            volumes.add(0, new StorageVolume(extStorage, isInternal, readonly, -1));

            return removeDuplicateVolumes(volumes);
        }
    }

    /**
     * Keeps the first volume for each distinct value of SizeFormatter.getPathAvailableBytes; two
     * paths reporting equal free space count as one volume.
     */
    private static List<StorageVolume> removeDuplicateVolumes(List<StorageVolume> volumes) {

        List<StorageVolume> uniqueVolumes = new ArrayList<StorageVolume>();
        HashSet<Float> seenSizes = new HashSet<Float>();

        for (StorageVolume volume : volumes) {
            float availableBytes = SizeFormatter.getPathAvailableBytes(volume.path);
            if (!seenSizes.contains(availableBytes)) {
                seenSizes.add(availableBytes);
                uniqueVolumes.add(volume);
            }
        }

        return uniqueVolumes;
    }

    /**
     * Returns the lines of /etc/vold.fstab that start with dev_mount, or an empty set if the file
     * cannot be opened.
     */
    private static HashSet<String> readMountPoints(){
        HashSet<String> result = new HashSet<String>();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader("/etc/vold.fstab"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        }

        String line;
        // a failed read is retried until the end of the file is reached
        while (true) {
            try {
                while ((line = reader.readLine()) != null) {
                    if (line.indexOf("dev_mount") == 0) {
                        result.add(line);
                    }
                }
                break;
            } catch (FileNotFoundException e) {

            } catch (IOException e) {
            }
        }
        try {
            reader.close();
        } catch (IOException e) {
        }
        return result;
    }
}
