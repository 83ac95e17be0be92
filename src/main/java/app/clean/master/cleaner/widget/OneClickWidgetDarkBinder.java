/*
 * Binder that keeps a reference to the OneClickWidgetDarkService passed to its constructor.
 */
package app.clean.master.cleaner.widget;

import android.os.Binder;

public class OneClickWidgetDarkBinder extends Binder {
    final OneClickWidgetDarkService service;

    public OneClickWidgetDarkBinder(final OneClickWidgetDarkService service) {
        this.service = service;
    }
}
