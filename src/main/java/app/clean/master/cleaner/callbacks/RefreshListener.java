/*
 * Callback for RefreshHub broadcasts, taking one untyped argument.
 */
package app.clean.master.cleaner.callbacks;

public interface RefreshListener
{
    public void onEvent(Object args);
}
