/*
 * Callback for ListenerHub broadcasts, taking one untyped argument.
 */
package app.clean.master.cleaner.callbacks;

public interface UpdateListener
{
    public void onEvent(Object args);
}
