/*
 * Static relay that passes one event object to up to two registered listeners, the memory-info
 * card and the one-click panel. Registering replaces the slot's previous listener, and broadcast
 * skips an empty slot.
 */
package app.clean.master.cleaner.callbacks;

import app.clean.master.cleaner.main.listeners.MemInfoCard;
import app.clean.master.cleaner.main.listeners.OneClickPanel;

public class ListenerHub
{
    /**
     * Static, so the registered objects stay referenced until a setter replaces them.
     */
    private static UpdateListener[] listeners = new UpdateListener[2]; // 0 for MemInfoCard & 1 for OneClickPanel


    public static void broadcast(final Object args)
    {
        if (ListenerHub.listeners[0] != null) ListenerHub.listeners[0].onEvent(args);
        if (ListenerHub.listeners[1] != null) ListenerHub.listeners[1].onEvent(args);
    }


    public static void setMainListener(final MemInfoCard listener)
    {
        ListenerHub.listeners[0] = listener;
    }

    public static void setDashboardListener(final OneClickPanel listener)
    {
        ListenerHub.listeners[1] = listener;
    }
}
