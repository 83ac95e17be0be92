/*
 * Comparator that orders AppInfo entries by first install time, earliest first, by boxing both
 * times as Long and comparing them. sortItems reverses the result for case 3.
 */
package app.clean.master.cleaner.utils;

import app.clean.master.cleaner.actions.appmanager.AppInfo;

import java.util.Comparator;

final class DataSizeComparator implements Comparator {
    DataSizeComparator() {
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDataSize((AppInfo) object1, (AppInfo) object2);
    }

    public int compareByDataSize(AppInfo application1, AppInfo application2) {
        Long dataSize1 = application1.getFirstInstallTime();
        Long dataSize2 = application2.getFirstInstallTime();
        return dataSize1.compareTo(dataSize2);
    }
}
