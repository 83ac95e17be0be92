package app.clean.master.cleaner.utils;

import app.clean.master.cleaner.actions.appmanager.AppInfo;

import java.util.Comparator;

final class ComponentCountComparator implements Comparator {
    ComponentCountComparator() {
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByComponentCount((AppInfo) object1, (AppInfo) object2);
    }

    /**
     * Ascending by component count; callers reverse the list so apps with the most components come
     * first.
     */
    public int compareByComponentCount(AppInfo application1, AppInfo application2) {
        Integer compCount1 = Integer.valueOf(application1.getCriticalPermissions().size());
        Integer compCount2 = Integer.valueOf(application2.getCriticalPermissions().size());
        return compCount1.compareTo(compCount2);
    }
}
