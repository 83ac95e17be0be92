/*
 * Holds an app's icon and label, both fixed at construction and exposed only through getters.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.graphics.drawable.Drawable;

public class AppItem {
    private Drawable icon;
    private String label;

    public AppItem(final Drawable icon, final String label) {
        this.icon = icon;
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
