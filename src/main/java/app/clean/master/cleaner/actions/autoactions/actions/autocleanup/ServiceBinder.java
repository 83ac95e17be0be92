/*
 * Keeps a reference to the AutoCleanService that created it, for clients in this package that bind
 * to it.
 */
package app.clean.master.cleaner.actions.autoactions.actions.autocleanup;

import android.os.Binder;

/**
 * Binder handed out by AutoCleanService.
 */
public class ServiceBinder extends Binder {
    final AutoCleanService service;

    public ServiceBinder(AutoCleanService service) {
        this.service = service;
    }
}
