/*
 * Orders AppInfo entries by name with String.compareTo, which is case-sensitive.
 */
package app.clean.master.cleaner.utils;

import app.clean.master.cleaner.actions.appmanager.AppInfo;

import java.util.Comparator;

final class NameComparator implements Comparator {
    NameComparator() {
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByName((AppInfo) object1, (AppInfo) object2);
    }

    /**
     * A null first name compares as the text "null"; the second name must not be null.
     */
    public int compareByName(AppInfo application1, AppInfo application2) {
        String name1 = String.valueOf(application1.getName());
        String name2 = application2.getName();
        return name1.compareTo(name2);
    }
}
