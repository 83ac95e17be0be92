/*
 * Comparator that orders AppInfo entries by first install time, earliest first.
 * AppFlagHelper.sortItems reverses it for case 2 so the latest installs come first.
 */
package app.clean.master.cleaner.utils;

import app.clean.master.cleaner.actions.appmanager.AppInfo;

import java.util.Comparator;

final class DateComparator implements Comparator {
    DateComparator() {
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDate((AppInfo) object1, (AppInfo) object2);
    }

    public int compareByDate(AppInfo application1, AppInfo application2) {
        Long date1 = application1.getFirstInstallTime();
        Long date2 = application2.getFirstInstallTime();
        return date1.compareTo(date2);
    }
}
