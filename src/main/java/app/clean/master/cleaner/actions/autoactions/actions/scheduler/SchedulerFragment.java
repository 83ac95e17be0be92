/*
 * Creates the two editor pages and keeps their binders and the edited task in static fields.
 * SchedulerEditActivity and the binders reach them there without holding a fragment reference. The
 * page text in the arguments picks the layout and binder. refreshViews copies both pages back into
 * the task.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.callbacks.RefreshHub;

/****************************************************************************************
 * Reusable Fragment whose layout is chosen by the fragment creator and bound to the given task
 ***************************************************************************************/


public class SchedulerFragment extends Fragment
{
    View settingsRootView;
    private Context context;


    private static SchedulerTimeView timeView;
    private static SchedulerSettingsView settingsView;
    /**
     * Every instance shares this field, and each newInstance call overwrites it. Both pages bind
     * to the task given last.
     */
    public static Scheduler task;

    public static SchedulerFragment newInstance(String text, Scheduler taskToBind)
    {
        SchedulerFragment f = new SchedulerFragment();
        Bundle args = new Bundle(1);
        args.putString("EXTRA_MESSAGE", text);
        f.setArguments(args);
        task = taskToBind;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        String text = getArguments().getString("EXTRA_MESSAGE");
        View view;
        context = container.getContext();

        // Any text other than "FragmentSchedulerTime" builds the settings page.
        if (text.equals("FragmentSchedulerTime"))
        {

            view = inflater.inflate(R.layout.scheduler_fragment_time, container, false);
            timeView = new SchedulerTimeView(context, view, this);

        } else
        {
            settingsRootView = inflater.inflate(R.layout.scheduler_fragment_settings, container, false);
            view = settingsRootView;
            settingsView = new SchedulerSettingsView(context, view, task.isNew());
            // Lets the settings page receive Scheduler objects broadcast through RefreshHub.
            RefreshHub.setScheduleListener(settingsView);
        }

        return view;
    }

    public static void refreshViews()
    {
        // If a page's view has not been created yet, its binder is null and the page is skipped.
        if (timeView != null)
            timeView.writeTo(task);
        if (settingsView != null)
            settingsView.writeTo(task);

    }

}
