/*
 * Toggles the services list on each click, deciding from the list's current visibility, and
 * relabels the button with show or hide services plus the service count. Unlike the permissions
 * toggle, it runs no fade animation on the button.
 */
package app.clean.master.cleaner.actions.appmanager;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.clean.master.cleaner.R;

class ServicesToggleListener implements View.OnClickListener {
    final TextView servicesView;
    final Button toggleButton;
    final Context context;
    final ServiceInfo[] services;

    ServicesToggleListener(TextView servicesView, Button toggleButton, Context context, ServiceInfo[] services) {
        this.servicesView = servicesView;
        this.toggleButton = toggleButton;
        this.context = context;
        this.services = services;
    }

    @Override
    public void onClick(View v) {
        // Only VISIBLE counts as shown; any other visibility makes the list visible on this click.
        if (servicesView.getVisibility() == View.VISIBLE) {
            servicesView.setVisibility(View.GONE);
            toggleButton.setText(context.getString(R.string.button_show_services) + " (" + services.length + ")");
        } else {
            servicesView.setVisibility(View.VISIBLE);
            toggleButton.setText(context.getString(R.string.button_hide_services) + " (" + services.length + ")");
        }
    }
}
