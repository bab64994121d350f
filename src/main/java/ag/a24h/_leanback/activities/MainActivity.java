package ag.a24h._leanback.activities;

import ag.a24h.R;
import ag.a24h.Managers.DeepLinkManger;
import ag.a24h._leanback.activities.home.StackManager;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.RowSets;
import ag.common.models.JObject;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The home screen (ActivityManager's main activity). It opens the current row set of the menu as
 * the main page, runs the deep link it was started with, shows the loader while pages load, and
 * rebuilds the page after settings, packets or a profile change closed.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    protected View mainLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLoader();
        // Posted: the activity takes actions once it is resumed (initActively), so change_page
        // reaches it.
        new Handler().post(this::startMain);
        // The launch intent carries the deep link that started the app, if any. It runs once the
        // main page is in place, so a card it opens lies over that page.
        new Handler().postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) DeepLinkManger.run(getIntent(), this, null);
        }, 500);
    }

    protected void createLoader() {
        ViewGroup root = findViewById(android.R.id.content);
        if (root == null) return;
        mainLoader = getLayoutInflater().inflate(R.layout.fragment_main_loader, root, false);
        ViewGroup loading = mainLoader.findViewById(R.id.mainLoading);
        if (loading != null) {
            ProgressBar progress = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = android.view.Gravity.CENTER;
            loading.addView(progress, lp);
        }
        mainLoader.setVisibility(View.GONE);
        root.addView(mainLoader);
    }

    protected void showMainLoader(boolean show) {
        if (mainLoader == null) return;
        mainLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) mainLoader.bringToFront();
    }

    /**
     * Opens the current row set of the menu (the first one when none is current yet) as the main
     * page.
     */
    public void startMain() {
        RowSets rowSets = RowSets.getCurrentRowSet();
        RowSets[] all = RowSets.getRowSets();
        if (rowSets == null && all != null && all.length > 0) {
            rowSets = all[0];
            if (!"tvchannels".equals(rowSets.template) && !"tvchannels20".equals(rowSets.template))
                RowSets.setCurrentRowSet(rowSets);
        }
        Log.i(TAG, "startMain: " + (rowSets == null ? "-" : rowSets.getId()));
        Metrics.back("home");
        // asked for while a channel plays full screen (a deep link "home"): the home comes back over it
        if (ScreenState.isFullScreen()) action("restore_home", 0);
        if (rowSets != null) {
            action("change_page", rowSets.getId(), rowSets);
        } else {
            stackManager.setMainFragment(StackManager.createPage(null));
        }
    }

    /**
     * Opens the row set whose template (or slug) is page, e.g. "search". With main it becomes the
     * main page, otherwise it is pushed over the current one.
     */
    public void startMain(String page, boolean main) {
        RowSets found = null;
        RowSets[] all = RowSets.getRowSets();
        if (all != null)
            for (RowSets rowSets : all)
                if (page.equals(rowSets.template) || page.equals(rowSets.getStringId())) {
                    found = rowSets;
                    break;
                }
        if (found == null) {
            found = new RowSets();
            found.template = page;
        }
        Log.i(TAG, "startMain: " + page + " main: " + main);
        if (main) {
            if (found.getId() != 0) {
                RowSets.setCurrentRowSet(found);
                action("change_page", found.getId(), found);
            } else {
                stackManager.setMainFragment(StackManager.createPage(found));
            }
        } else {
            stackManager.addFragment(StackManager.createPage(found));
        }
        showMainLoader(false);
    }

    @Override
    public void call(String command, long param, JObject item) {
        super.call(command, param, item);
        switch (command) {
            case "start_main":
                startMain();
                break;
            case "restore_data":
                // The page stays; its data is loaded again (a profile, language or purchase may
                // have changed it).
                if (stackManager.getCount() == 0) startMain();
                else {
                    action("reload_data", 0);
                    restoreFocus();
                }
                break;
            case "show_main_loader":
                showMainLoader(true);
                break;
            case "hide_main_loader":
                showMainLoader(false);
                break;
            case "pay_restore_focus":
                showMainLoader(false);
                restoreFocus();
                break;
            case "deep_start":
                showMainLoader(false);
                break;
            // Full screen shows the player alone: home's layers neither cover it nor take the focus.
            // The state is read after BaseActivity's own handling, which leaves full screen on some.
            case "full_screen":
            case "restore_home":
            case "hide_playback":
            case "restore_focus":
            case "cancel_profile":
                findViewById(R.id.home_layers).setVisibility(ScreenState.isFullScreen() ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
