/*
 * Drives the one-click dashboard page: it binds the layout's views, wires click and touch
 * listeners, and keeps the memory ring, two storage views and last-clean text current. A handler
 * chain refreshes memory every 7 seconds while the panel is running and MainActivity is resumed.
 * ListenerHub events start it, stop it or adjust it through onEvent. Listeners in this package
 * read its package-private fields, such as the handler, background and result screen, so those
 * must be set before any listener fires.
 */
package app.clean.master.cleaner.main.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.master.cleaner.R;
import app.clean.master.cleaner.callbacks.UpdateListener;
import app.clean.master.cleaner.dialogs.RateUsDialog;
import app.clean.master.cleaner.main.MainActivity;
import app.clean.master.cleaner.settings.SettingsStore;
import app.clean.master.cleaner.settings.UsageStats;
import app.clean.master.cleaner.utils.DisplayUtils;
import app.clean.master.cleaner.utils.SizeFormatter;
import app.clean.master.cleaner.utils.ViewAnimations;
import app.clean.master.cleaner.views.ColoredBackgroundView;
import app.clean.master.cleaner.views.RoundInfoView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OneClickPanel implements UpdateListener {
    /**
     * CleanResultRunnable sets this when it shows the rating prompt. Because it is static, it
     * holds the last dialog created by any panel.
     */
    public static RateUsDialog rateUsDialog;
    /**
     * Last background colour (from getColor); other code reads it to tint the status bar.
     */
    public static int lastBackgroundColor = 0;
    private TextView rankPercentageText;
    private TextView spacePercentageText;
    private TextView space1PercentageText;
    private TextView lastActionText;
    private TextView pointsText;
    private TextView memoryFreeText;
    private TextView memoryTotalText;
    private TextView onePercentageText;
    private TextView rankText;
    private TextView rankPointsText;
    /**
     * scheduleInitialAnimation and each refresh step replace this handler. OneTouchListener posts
     * its delayed clean on whichever handler is current.
     */
    Handler handler;
    private Runnable refreshTask;
    ColoredBackgroundView background;
    private LinearLayout autoCleanLayout;
    private ImageButton batteryButton;
    private LinearLayout cleanUpLayout;
    private TextView settingsButton;
    private ImageButton closeButton;
    RoundInfoView oneClickRing;
    private OneClickFragment owner;
    private LinearLayout appManagerLayout;
    private TextView oneClickButton;
    private LinearLayout privacyLayout;
    private RoundInfoView rankInfoView;
    private ImageView rankImage;
    RoundInfoView spaceInfoView;
    RoundInfoView space1InfoView;
    Context context;
    RelativeLayout helpScreen;
    View rootView;
    UsageStats usageStats;
    SettingsStore settingsStore;
    /**
     * ResultScreen.show fills and shows this screen for the ring, storage, battery and clean
     * flows. The close button and the back_pressed_close_result event slide it out.
     */
    RelativeLayout resultScreen;
    /**
     * The stop event clears this flag. While it is false, the refresh chain ends and
     * updateLastAction does nothing, until a start event sets it again.
     */
    private boolean running = true;
    private int percent = 100;
    private long lastCheckMillis = 0;
    /**
     * Time of the last refresh. startRefreshCycle ignores any call made 7000 ms or less after it.
     */
    private long lastRefreshMillis = 0;

    /**
     * The order matters: views must be bound before listeners and buttons.
     */
    public OneClickPanel(Context context, View rootView, OneClickFragment owner) {
        this.rootView = rootView;
        this.context = context;
        this.owner = owner;
        bindViews();
        this.usageStats = new UsageStats(context);
        this.settingsStore = new SettingsStore();
        this.settingsStore.loadSettings(context);
        bindListeners();
        // shouldShowHelp stores its flag before returning, so the help overlay and its two click
        // handlers are set up only on that one construction.
        if (shouldShowHelp()) {
            ViewAnimations.fadeAndSetVisibility(this.context, this.helpScreen, true, View.GONE);
            HelpScreenClickListener helpListener = new HelpScreenClickListener(this, context);
            this.helpScreen.setOnClickListener(helpListener);
            rootView.findViewById(R.id.btnOptimize).setOnClickListener(helpListener);
        }
        bindButtons(context);
        // Ring setup is deferred to the handler. The refresh chain starts at once because
        // lastRefreshMillis is still 0, provided MainActivity.resumed is true.
        scheduleInitialAnimation();
        startRefreshCycle();
        updateLastAction();
    }

    private void bindViews() {
        oneClickRing = rootView.findViewById(R.id.oneClickRingColor);
        spaceInfoView = rootView.findViewById(R.id.infoViewSpace);
        space1InfoView = rootView.findViewById(R.id.infoViewSpace1);
        rankInfoView = rootView.findViewById(R.id.infoViewRank);
        oneClickButton = rootView.findViewById(R.id.btnOneClick);
        onePercentageText = rootView.findViewById(R.id.tvOneClickPercentage);
        memoryTotalText = rootView.findViewById(R.id.tvOneClickMemoryTotalValue);
        memoryFreeText = rootView.findViewById(R.id.tvOneClickMemoryFreeValue);
        spacePercentageText = rootView.findViewById(R.id.tvInfoViewSpacePercentage);
        space1PercentageText = rootView.findViewById(R.id.tvInfoViewSpacePercentage1);
        lastActionText = rootView.findViewById(R.id.tvLastAction);
        rankText = rootView.findViewById(R.id.tvRank);
        rankPointsText = rootView.findViewById(R.id.tvRankPoints);
        pointsText = rootView.findViewById(R.id.tvPoints);
        rankImage = rootView.findViewById(R.id.ivRank);
        rankPercentageText = rootView.findViewById(R.id.tvInfoViewRankPercentage);
        helpScreen = rootView.findViewById(R.id.reLaHelpScreen);
        resultScreen = rootView.findViewById(R.id.reLaResult);
        closeButton = rootView.findViewById(R.id.btnClose);
        // MEASURED_STATE_MASK is used here as the shadow colour; as an ARGB int it is opaque
        // black.
        this.pointsText.setShadowLayer(5.0f, 0.0f, 0.0f, View.MEASURED_STATE_MASK);
        this.background = rootView.findViewById(R.id.vColoredBackground);
        this.rankInfoView.displayValue = 1;
        // The root label shows only when DisplayUtils reports a saved rooted state; otherwise GONE
        // removes it from the layout.
        if (DisplayUtils.isRootedSaved(this.context)) {
            this.rootView.findViewById(R.id.tvRoot).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.tvRoot).setVisibility(View.GONE);
        }
        animateIcons();
    }

    private void animateIcons() {
        // Five feature icons start hidden and fade in one after another. With ViewAnimator's table
        // they appear at 600, 720, 720, 850 and 850 ms.
        View[] views = new View[]{
                rootView.findViewById(R.id.ivOneTouch),
                rootView.findViewById(R.id.ivCleanUp),
                rootView.findViewById(R.id.ivAuto),
                rootView.findViewById(R.id.ivAppMan),
                rootView.findViewById(R.id.ivPrivacyAdvisor)};
        ViewAnimator.animateViews(this.context, views);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new CloseButtonListener(this));
        // This is a touch listener, not a click listener. OneTouchListener acts on the press and
        // returns false, so the view still gets the event.
        oneClickButton.setOnTouchListener(new OneTouchListener(this));
        spaceInfoView.setOnClickListener(new SpaceInfoClickListener(this));
        space1InfoView.setOnClickListener(new SecondInfoClickListener(this));
        oneClickRing.setOnClickListener(new RingClickListener(this));
    }

    private void scheduleInitialAnimation() {
        this.handler = new Handler();
        // The 1 ms delay defers the ring setup to a later message on the handler's looper, after
        // the constructor returns. updateMemory calls this again while the ring is still
        // unmeasured.
        this.handler.postDelayed(new InitAnimationRunnable(this), 1);
    }

    final void startRefreshCycle() {
        // All three checks must hold: running, MainActivity.resumed, and more than 7000 ms since
        // the last refresh. A call 5000 ms after the last refresh does nothing. Once any check
        // fails, no new RefreshRunnable is posted and the chain stops; onEvent(start) calls this
        // again only if running was false.
        if (this.running && MainActivity.resumed && System.currentTimeMillis() - this.lastRefreshMillis > 7000) {
            this.lastRefreshMillis = System.currentTimeMillis();
            animateInfoViews();
            updateMemory();
            if (this.onePercentageText.getVisibility() == View.INVISIBLE) {
                this.onePercentageText.setVisibility(View.VISIBLE);
            }
            // RefreshRunnable calls back into this method after 7000 ms, which forms the repeating
            // cycle.
            this.refreshTask = new RefreshRunnable(this);
            this.handler = new Handler();
            this.handler.postDelayed(this.refreshTask, 7000);
        }
    }

    /**
     * The context is taken as a separate argument. Each launch listener keeps that context to
     * start its activity and reads the colour from this panel at click time.
     */
    public void bindButtons(Context context) {
        this.batteryButton = rootView.findViewById(R.id.btnBatteryStats);
        this.batteryButton.setOnClickListener(new BatteryClickListener(this, context));
        this.cleanUpLayout = rootView.findViewById(R.id.btnCleanUp);
        this.cleanUpLayout.setOnClickListener(new MemoryCleanClickListener(this, context));
        this.settingsButton = (Button) rootView.findViewById(R.id.btnOneClickSettings);
        this.settingsButton.setOnClickListener(new SettingsClickListener(this, context));
        this.privacyLayout = rootView.findViewById(R.id.btnPrivacy);
        this.privacyLayout.setOnClickListener(new PrivacyClickListener(this, context));
        this.appManagerLayout = rootView.findViewById(R.id.btnAppManager);
        this.appManagerLayout.setOnClickListener(new AppManagerClickListener(this, context));
        this.autoCleanLayout = rootView.findViewById(R.id.btnAutoCleanUp);
        this.autoCleanLayout.setOnClickListener(new AutoCleanClickListener(this, context));
    }

    final void updateMemory() {
        // A height of 0 means the ring has not been measured yet, so the InitAnimationRunnable
        // setup is scheduled again; the rest of this method still runs now.
        if (this.oneClickRing.getHeight() == 0) {
            scheduleInitialAnimation();
        }
        double totalMemoryKb = SizeFormatter.getTotalMemoryKb();
        // Free memory divided by 1024, while total is used as is. setSizes below multiplies both by
        // 1024 again to give matching units.
        double freeMemoryKb = SizeFormatter.getAvailableMemory(this.context) / 1024;
        // Equals free/total*100. With total 4000 and free 1000 this gives 25. A free value of 0
        // makes totalMemoryKb/freeMemoryKb Infinity and the result 0.
        this.percent = (int) Math.round(100.0d / (totalMemoryKb / freeMemoryKb));
        this.oneClickRing.showValue(this.percent, this.onePercentageText, this.background, 0);
        this.oneClickRing.setSizes(this.memoryFreeText, this.memoryTotalText, ((long) freeMemoryKb) * 1024, ((long) totalMemoryKb) * 1024);
        // Read after showValue, which is given the background view, and then applied to the owner
        // activity's status bar.
        lastBackgroundColor = this.background.getColor();
        ViewAnimations.setStatusBarColor(this.owner.getActivity(), lastBackgroundColor);
        updateLastAction();
    }

    private void animateInfoViews() {
        // Same parameters as InitAnimationRunnable, applied again before each refresh with the
        // current heights.
        this.oneClickRing.configure(this.oneClickRing.getHeight(), 121, 299, 2.3d);
        this.spaceInfoView.configure(this.spaceInfoView.getHeight(), 120, 170, 2.7d);
        this.space1InfoView.configure(this.space1InfoView.getHeight(), 260, 172, 2.7d);
    }

    final void updateSdCard() {
        // The percent is free SD space over total external bytes times 100 in float, truncated by
        // the int cast. For example, 16 GB free of 64 GB gives 25, and 10.9 GB of 64 GB gives 17.
        this.spaceInfoView.showValue((int) (((float) SizeFormatter.getSdFreeSpace()) / ((float) SizeFormatter.getTotalExternalBytes()) * 100.0f), this.spacePercentageText, null, 0);
        TextView tvFree = rootView.findViewById(R.id.tvSdFreeValue);
        TextView tvTotal = rootView.findViewById(R.id.tvSdTotalValue);
        this.spaceInfoView.setSizes(tvFree, tvTotal, SizeFormatter.getSdFreeSpace(), SizeFormatter.getTotalExternalBytes());
        // The second view gets the same storage figures as the first, only with its own text
        // views, the ids ending in 1.
        this.space1InfoView.showValue((int) (((float) SizeFormatter.getSdFreeSpace()) / ((float) SizeFormatter.getTotalExternalBytes()) * 100.0f), this.space1PercentageText, null, 0);
        tvFree = rootView.findViewById(R.id.tvSdFreeValue1);
        tvTotal = rootView.findViewById(R.id.tvSdTotalValue1);
        this.space1InfoView.setSizes(tvFree, tvTotal, SizeFormatter.getSdFreeSpace(), SizeFormatter.getTotalExternalBytes());
    }

    final void updateLastAction() {
        String lastAction;
        // Does nothing while stopped, so updateMemory calls after a stop event leave the text as
        // it was.
        if (this.running) {
            // The field is replaced with a fresh UsageStats on each call, and the ring threshold
            // then follows its rating.
            this.usageStats = new UsageStats(this.context);
            this.oneClickRing.setThreshold(this.usageStats.getRating());
            Calendar c = Calendar.getInstance(Locale.getDefault());
            c.setTimeInMillis(this.usageStats.getLastCleanTime());
            // A last-clean time of 0 or less shows the text 0. Otherwise the time is formatted in
            // the default locale as short weekday, day, short month, year and 24-hour time.
            if (this.usageStats.getLastCleanTime() > 0) {
                lastAction = new SimpleDateFormat("EEE dd MMM yyyy HH:mm").format(c.getTime());
            } else {
                lastAction = "0";
            }
            this.lastActionText.setText(lastAction);
        }
    }

    @Override
    public void onEvent(Object object) {
        // start restarts the init and refresh chain only if a stop came first, then always
        // refreshes the last-clean text, memory and storage.
        if (object.equals("start")) {
            if (!this.running) {
                this.running = true;
                scheduleInitialAnimation();
                startRefreshCycle();
            }
            updateLastAction();
            updateMemory();
            updateSdCard();
        } else if (object.equals("stop")) {
            // stop only clears the flag. A RefreshRunnable already queued still fires but posts
            // nothing further.
            if (this.running) {
                this.running = false;
            }
        } else if (object.equals("back_pressed_close_result")) {
            ViewAnimations.slideOut(this.context, this.resultScreen);
        } else {
            // Any other message applies the ring and rank view settings again and re-reads memory.
            this.oneClickRing.configure(this.oneClickRing.getHeight(), 121, 299, 2.3d);
            this.rankInfoView.configure(this.rankInfoView.getHeight(), 260, 172, 2.7d);
            updateMemory();
        }
    }

    /**
     * Returns true only on the first call for an install, or after "show help again" in the user
     * settings. commit writes synchronously so the flag is already stored before this returns.
     */
    public boolean shouldShowHelp() {
        SharedPreferences prefs = this.context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE);
        boolean firstStart = prefs.getBoolean("firstStart", true);
        if (firstStart) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstStart", false);
            editor.commit();
        }
        return firstStart;
    }
}
