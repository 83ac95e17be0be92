/*
 * Opens one scheduler for editing: either a stored one chosen by the "id" extra, or a new one with
 * the next id. A pager shows a time page and a settings page. Both pages bind to the same task
 * through SchedulerFragment. On back press or destroy, their widget values are copied into the
 * task and saved. The static skipSave flag, set by the delete and create buttons, stops that save,
 * and each resume clears it.
 */
package app.clean.master.cleaner.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.callbacks.RefreshHub;
import app.clean.master.cleaner.callbacks.RefreshListener;
import app.clean.master.cleaner.main.MainPagerAdapter;
import app.clean.master.cleaner.utils.SchedulerStorage;
import app.clean.master.cleaner.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

/*************************************************************************************
 * This activity hosts a viewpager that loads two fragments specified in the attached
 * adapter to edit a scheduler
 *************************************************************************************/

public class SchedulerEditActivity extends FragmentActivity implements RefreshListener
{
    private Scheduler task;
    private MainPagerAdapter pagerAdapter;
    /**
     * This is static so the click listeners can switch pages through selectPage. Page 0 is the
     * time page and page 1 the settings page, in the order createFragments adds them.
     */
    private static ViewPager pager;
    public static boolean skipSave = false;
    private Context context;
    /**
     * The theme color from the launching intent, which WhitelistClickListener passes on. It is 0
     * when the extra is absent.
     */
    protected static int color = 0;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scheduler_fragment_holder);
        context = getBaseContext();

        Intent i = getIntent();
        color = i.getIntExtra("app.clean.master.cleaner.color", 0);

        ArrayList<Scheduler> tasks = SchedulerStorage.loadSchedulers(context);
        if (i.hasExtra("id"))
        {
            Bundle extras = i.getExtras();
            int taskId = extras.getInt("id");
            for (Scheduler task : tasks)
                if (task.getId() == taskId)
                {
                    this.task = task;
                    break;
                }
            // Editing an existing task: isNew is set to false, which hides the create button and
            // lets the delete button remove it from storage.
            this.task.setNew(false);

        } else
        {
            // A new id follows the last stored task, not the largest id. Stored ids 0, 1, 4 give
            // 5, and an empty list gives 0.
            int newId = 0;
            if (tasks.size() > 0)
                newId = tasks.get(tasks.size() - 1).getId() + 1;
            task = new Scheduler(newId);
            // A new task is marked new, which shows the create button and makes deleteTask do
            // nothing, because the task is not yet in storage.
            task.setNew(true);
        }
        setupPager();
        ViewAnimations.setupClickAnimation(this, findViewById(R.id.reLaTitle), this);
        // Registers this activity so that the "back pressed" broadcast reaches onEvent.
        RefreshHub.setEditScreen(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        skipSave = false;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Copies both pages' widget values into the shared task before deciding whether to save.
        SchedulerFragment.refreshViews();
        if (!skipSave)
        {
            Scheduler.saveScheduler(context, task);
            skipSave = true;
        } else
            RefreshHub.broadcast("load");

    }


    private void setupPager()
    {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                createFragments());
        pager = (ViewPager) findViewById(R.id.viewPagerSchedulerHolder);
        pager.setAdapter(pagerAdapter);

    }

    private List<Fragment> createFragments()
    {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SchedulerFragment.newInstance("FragmentSchedulerTime", task));
        fragments.add(SchedulerFragment.newInstance("FragmentSchedulerSettings", task));
        return fragments;
    }

    @Override
    public void onEvent(Object event)
    {
        if (event.equals("back pressed"))
            this.onBackPressed();
    }

    public static void selectPage(int page)
    {
        pager.setCurrentItem(page);
    }

    @Override
    public void onBackPressed()
    {
        SchedulerFragment.refreshViews();
        if (!skipSave)
        {
            Scheduler.saveScheduler(context, task);
            // Marks the task as saved so that onDestroy does not save it a second time.
            skipSave = true;
        }
        super.onBackPressed();
    }
}
