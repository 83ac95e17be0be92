/*
 * Binder that keeps a reference to the OneClickWidgetDarkSmallService given at construction.
 */
package app.clean.master.cleaner.widget;

import android.os.Binder;

public class OneClickWidgetDarkSmallBinder extends Binder {
    final OneClickWidgetDarkSmallService service;

    public OneClickWidgetDarkSmallBinder(final OneClickWidgetDarkSmallService service) {
        this.service = service;
    }
}
