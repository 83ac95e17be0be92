/*
 * Dialog offering three actions: open a social page, rate the app and share a recommendation.
 * onCreate sets the window features, title and layout, then binds one listener per entry. Each
 * listener fades its view and calls back into one of the dialog's package-private action methods.
 * The store page and the shared link both depend on the current app variant.
 */
package app.clean.master.cleaner.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.utils.AppVariant;
import app.clean.master.cleaner.utils.DisplayUtils;

public class RateUsDialog extends Dialog
{
    private TextView facebookView, rateView, recommendView;
    /**
     * Set from getContext in onCreate and read by the click listeners; it is null until then.
     */
    Context context;


    public RateUsDialog(final Context p_context)
    {
        super(p_context);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        this.context = this.getContext();
        final int currentVariant = AppVariant.getAppVariantIndex(this.context);
        super.onCreate(savedInstanceState);
        // Window features are requested before setContentView, which the platform requires.
        this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        this.setCanceledOnTouchOutside(true);
        this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_2);
        this.setContentView(R.layout.dialog_like);
        this.setTitle(AppVariant.getAppName(this.context, currentVariant));

        this.bindViews();
    }

    public void bindViews()
    {
        this.facebookView  = (TextView) this.findViewById(R.id.tvFacebook);
        this.rateView      = (TextView) this.findViewById(R.id.tvRateUs);
        // The layout entry is a Button, stored in a TextView field, which Button extends.
        this.recommendView = (Button) this.findViewById(R.id.tvRecommend);

        this.facebookView.setOnClickListener(new FacebookClickListener(this));
        this.rateView.setOnClickListener(new RateUsClickListener(this));
        this.recommendView.setOnClickListener(new RecommendClickListener(this));
    }


    final void rateApp()
    {
        DisplayUtils.openStorePage(this.context, AppVariant.getAppVariantIndex(this.context));
    }

    final void openFacebook()
    {
        this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/SamplePage-100000000000000/")));
    }

    final void recommendApp()
    {
        final int currentVariant = AppVariant.getAppVariantIndex(this.context);

        // The variant's market path is appended to the store base address to form the shared link.
        final String url = "https://play.google.com/store/apps/" + AppVariant.getMarketUrl(currentVariant);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.context.getResources().getString(R.string.try_this_subject));
        // The message is a blank line, the text resource, a blank line, the link, then two more
        // line breaks.
        intent.putExtra(Intent.EXTRA_TEXT, "\n" + this.context.getResources().getString(R.string.try_this_text) + "\n\n" + url + "\n\n");
        this.context.startActivity(intent);
    }


    /**
     * Needs onCreate to have run, since it looks up a view in the content layout.
     */
    public void showRecommendNow()
    {
        this.findViewById(R.id.tvRecommendNow).setVisibility(View.VISIBLE);
    }
}
