/*
 * Binder that keeps a reference to the OneClickWidgetSmallService that created it.
 */
package app.clean.master.cleaner.widget;

import android.os.Binder;

public class OneClickWidgetSmallBinder extends Binder {
    final OneClickWidgetSmallService service;

    public OneClickWidgetSmallBinder(final OneClickWidgetSmallService service) {
        this.service = service;
    }
}
