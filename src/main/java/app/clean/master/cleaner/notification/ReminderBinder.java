/*
 * Binder returned to clients by ReminderService.onBind, holding a reference to that service.
 */
package app.clean.master.cleaner.notification;

import android.os.Binder;

public class ReminderBinder extends Binder {
    final ReminderService service;

    public ReminderBinder(ReminderService service) {
        this.service = service;
    }

}
