/*
 * Pager adapter that serves fragments straight from a list it is given: position n returns element
 * n, and the count is the list size.
 */
package app.clean.master.cleaner.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so any later change to it changes what the pager sees.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list's own bounds check applies, so a position outside 0 to size-1 throws.
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
