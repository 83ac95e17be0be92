/*
 * Comparator that orders AppInfo entries by getSize ascending; sortItems reverses it for case 1 so
 * the highest values come first.
 */
package app.clean.master.cleaner.utils;

import app.clean.master.cleaner.actions.appmanager.AppInfo;

import java.util.Comparator;

final class SizeComparator implements Comparator {
    SizeComparator() {
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareBySize((AppInfo) object1, (AppInfo) object2);
    }

    public int compareBySize(AppInfo application1, AppInfo application2) {
        Long size1 = application1.getSize();
        Long size2 = application2.getSize();
        return size1.compareTo(size2);
    }
}
