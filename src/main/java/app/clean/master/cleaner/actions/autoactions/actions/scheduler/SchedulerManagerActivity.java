/*
 * Lists the stored schedulers and opens the editor for a new or chosen task through its click
 * listeners. The list is rebuilt from storage on every resume. It is rebuilt again when RefreshHub
 * delivers "load". After that reload, every task's alarms are set or cancelled according to its
 * enabled flag.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.callbacks.RefreshHub;
import app.clean.master.cleaner.callbacks.RefreshListener;
import app.clean.master.cleaner.utils.SchedulerStorage;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;

/**************************************************************************************
 * This activity shows all current schedulers and lets you add new ones
 *************************************************************************************/

public class SchedulerManagerActivity extends FragmentActivity implements RefreshListener
{

    private FloatingActionButton addButton;
    ListView listView;
    private TextView infoText;
    boolean dirty = false;
    private ArrayList<Scheduler> tasks;
    Context context;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.schedulers);
        context = getBaseContext();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This runs on each resume rather than in onCreate, so returning from the editor shows the
        // list as it is now stored.
        setupViews();
        // Registers for RefreshHub events so that the editor's "load" broadcast reaches onEvent.
        RefreshHub.setManagerScreen(this);
        dirty = false;
        ViewAnimations.setupClickAnimation(this, findViewById(R.id.reLaTitle), this);
    }

    private void setupViews()
    {
        listView = (ListView) findViewById(R.id.lvScheduler);
        infoText = (TextView) findViewById(R.id.tvInfoDetails);
        addButton = (FloatingActionButton) findViewById(R.id.btnAddScheduler);
        listView.setTag("1.0");
        ViewAnimations.fadeAndSetVisibility(context, listView, true, View.VISIBLE);
        addButton.setOnClickListener(new NewSchedulerClickListener(this));

        tasks = SchedulerStorage.loadSchedulers(context);
        listView.setAdapter(new SchedulerListAdapter(context, tasks));
        listView.setOnItemClickListener(new SchedulerItemClickListener(this));

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Makes alarms match the stored state: each enabled task is scheduled and each disabled task
     * is cancelled, one by one.
     */
    private void rescheduleAll()
    {

        for (Scheduler task : tasks)
        {
            if (task.isEnabled())
                Scheduler.scheduleAlarms(context, task);
            else
                Scheduler.cancelAlarms(context, task);
        }
    }

    @Override
    public void onEvent(Object event)
    {
        if (event.equals("load"))
        {
            // The size before the reload is kept so the list fades only when a task was added or
            // removed, for example 3 before and 2 after a delete.
            int count = tasks.size();
            tasks = SchedulerStorage.loadSchedulers(context);
            listView.setAdapter(new SchedulerListAdapter(context, tasks));
            if (count != tasks.size())
                ViewAnimations.fadeAlpha(context, listView, false);
            // Tasks that were deleted are no longer in the list. Their alarms were already
            // cancelled by deleteTask.
            rescheduleAll();

        }
    }
}
