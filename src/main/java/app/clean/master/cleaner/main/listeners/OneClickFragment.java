/*
 * Hosts one of two pages, chosen by the string that newInstance stores: the action page backed by
 * OneClickPanel or the info page backed by MemInfoCard. The helper that is created is registered
 * with ListenerHub so its events reach it.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.callbacks.ListenerHub;

public class OneClickFragment extends Fragment {
    OneClickPanel panel;
    MemInfoCard infoPanel;
    private Context context;

    /**
     * The message is kept in the argument bundle, so it survives fragment re-creation and is read
     * back in onCreateView.
     */
    public static final OneClickFragment newInstance(String message) {
        OneClickFragment f = new OneClickFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString("EXTRA_MESSAGE", message);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PO(fCreator)", "onCreateView");
        final String message = getArguments().getString("EXTRA_MESSAGE");
        // The context comes from the container, so the fragment needs a parent view when its view
        // is created.
        this.context = container.getContext();
        View v;
        // Only the exact string FragmentAction selects the action layout; any other value gives
        // the info layout.
        if (message.equals("FragmentAction")) {
            v = inflater.inflate(R.layout.fragment_action, container, false);
            this.panel = new OneClickPanel(this.context, v, this);
            ListenerHub.setDashboardListener(this.panel);
        } else {
            v = inflater.inflate(R.layout.fragment_info, container, false);
            this.infoPanel = new MemInfoCard(this.context, v);
            ListenerHub.setMainListener(this.infoPanel);
        }
        return v;
    }
}
