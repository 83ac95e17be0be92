/*
 * Reads the running package name to pick a small variant index, then turns that index into a store
 * path, an app name and a launcher icon. getAppVariantIndex is the entry point, and the other
 * three methods take its result.
 */
package app.clean.master.cleaner.utils;

import android.content.Context;

import app.clean.master.cleaner.R;

public class AppVariant {

    /**
     * The checks run in order, and "optimizer" is tested first. So "x.optimizer.manager" yields 0,
     * and "x.junk.auto" yields 2 because junk is tested before auto. A name that matches none of
     * the words also yields 0.
     */
    public static int getAppVariantIndex(Context context) {
        String packageName = context.getPackageName();
        int appVariantIndex = 0;
        if (!packageName.contains("optimizer")) {
            if (packageName.contains("manager")) {
                appVariantIndex = 1;
            } else if (packageName.contains("junk")) {
                appVariantIndex = 2;
            } else if (packageName.contains("auto")) {
                appVariantIndex = 3;
            } else if (packageName.contains("scheduler")) {
                appVariantIndex = 4;
            } else if (packageName.contains("privacy")) {
                appVariantIndex = 5;
            }
        }
        return appVariantIndex;
    }

    /**
     * Every index, including unknown ones, falls to the default and gets the same relative store
     * path.
     */
    public static String getMarketUrl(int variantIndex) {
        String marketUrl;
        switch(variantIndex) {
            default:
                marketUrl = "details?id=app.clean.master.cleaner";
        }
        return marketUrl;
    }

    /**
     * Both branches read the same string resource, so the index does not change the result.
     */
    public static String getAppName(Context context, int variantIndex) {
        String appName;
        switch(variantIndex) {
            case 0:
                appName = context.getString(R.string.app_name);
                break;
            default:
                appName = context.getString(R.string.app_name);
        }
        return appName;
    }

    /**
     * Index 0 gets the small launcher icon. Every other value, including indexes outside 0 to 5,
     * gets the second icon.
     */
    public static int getLauncherIconRes(int variantIndex) {
        int iconRes;
        switch(variantIndex) {
            case 0:
                iconRes = R.drawable.ic_launcher_small;
                break;
            default:
                iconRes = R.drawable.ic_launcher_2;
        }
        return iconRes;
    }

}
