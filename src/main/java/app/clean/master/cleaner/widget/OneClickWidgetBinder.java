/*
 * Binder that holds a reference to the OneClickWidgetService that created it.
 */
package app.clean.master.cleaner.widget;

import android.os.Binder;

public class OneClickWidgetBinder extends Binder {
    final OneClickWidgetService service;

    public OneClickWidgetBinder(final OneClickWidgetService service) {
        this.service = service;
    }
}
