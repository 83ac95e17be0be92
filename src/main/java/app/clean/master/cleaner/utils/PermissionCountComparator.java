package app.clean.master.cleaner.utils;

import app.clean.master.cleaner.actions.appmanager.AppInfo;

import java.util.Comparator;

/**
 * Raw Comparator: anything other than an AppInfo fails with ClassCastException in compare.
 */
final class PermissionCountComparator implements Comparator {
    PermissionCountComparator() {
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByPermissionCount((AppInfo) object1, (AppInfo) object2);
    }

    /**
     * Ascending by critical permission count; callers reverse the list so apps with the most
     * critical permissions come first.
     */
    public int compareByPermissionCount(AppInfo application1, AppInfo application2) {
        Integer permissionCount1 = Integer.valueOf(application1.getCriticalPermissions().size());
        Integer permissionCount2 = Integer.valueOf(application2.getCriticalPermissions().size());
        // Equal counts give 0, so a stable sort keeps two apps that each have 3 in their earlier
        // order.
        return permissionCount1.compareTo(permissionCount2);
    }
}
