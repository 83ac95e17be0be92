/*
 * Holds fixed details of one storage mount, built by StorageVolumeLister and turned into a label
 * for display.
 */
package app.clean.master.cleaner.utils;

public class StorageVolume {
    final public String path;
    final public boolean internal;
    final public boolean readOnly;
    final public int index;

    StorageVolume(String path, boolean internal, boolean readOnly, int index) {
        this.path = path;
        this.internal = internal;
        this.readOnly = readOnly;
        this.index = index;
    }

    /**
     * Examples: internal gives "Internal SD card"; external index 3, read-only, gives "SD card 3
     * (Read only)"; index -1, 0 or 1 gives plain "SD card".
     */
    public String getDescription() {
        StringBuilder res = new StringBuilder();
        if (internal) {
            res.append("Internal SD card");
        } else if (index > 1) {
            res.append("SD card " + index);
        } else {
            res.append("SD card");
        }
        if (readOnly) {
            res.append(" (Read only)");
        }
        return res.toString();
    }
}
