/*
 * Static relay for refresh events among three scheduler screens, each held in a fixed slot of an
 * array. A setter replaces whatever its slot held, and broadcast hands the same argument object to
 * the slots in index order.
 */
package app.clean.master.cleaner.callbacks;

import app.clean.master.cleaner.actions.autoactions.actions.scheduler.SchedulerEditActivity;
import app.clean.master.cleaner.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import app.clean.master.cleaner.actions.autoactions.actions.scheduler.SchedulerSettingsView;

public class RefreshHub
{
    private static RefreshListener[] refreshListeners = new RefreshListener[3]; // 0 for SchedulerSettingsView &
                                                                                  // 1 for SchedulerManagerActivity &
                                                                                  // 2 for SchedulerEditActivity


    public static void broadcast(final Object args)
    {
        // Each slot is called without a null check, so all three setters must have run before a
        // broadcast.
        for (final RefreshListener listener : RefreshHub.refreshListeners)
            listener.onEvent(args);
    }


    public static void setScheduleListener(final SchedulerSettingsView listener)
    {
        RefreshHub.refreshListeners[0] = listener;
    }

    public static void setManagerScreen(final SchedulerManagerActivity listener)
    {
        RefreshHub.refreshListeners[1] = listener;
    }

    public static void setEditScreen(final SchedulerEditActivity listener)
    {
        RefreshHub.refreshListeners[2] = listener;
    }
}
