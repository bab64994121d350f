/*
 * Shows a full-screen side menu listing row sets in a VerticalGrid, plus profile, settings and
 * exit entries. show animates the menu in and refreshes the profile and labels; 200 ms later,
 * focusCurrent loads the row sets, sizes the grid and focuses the current one, with focusPosition
 * retrying until the item view exists. Clicking a row set reports metrics, may make it current,
 * sends "change_page" through action and dismisses. dismiss animates out for 300 ms, then closes
 * and posts "main_menu_show". The static flags isShow and first are shared by every instance, and
 * isActive lets only one selection act per showing.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.common.CommonV3Activity;
import ag.a24h._leanback.dialog.presenter.RowSetsIconPresenter;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSets;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.system.CalligraphyManger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseMainDialog extends EventDialog  {
    final static private String TAG = BaseMainDialog.class.getSimpleName();

    private VerticalGrid verticalGrid;
    private FrameLayout iconMenu;
    private View scrim;
    protected TextView profile;
    protected TextView settings;
    protected TextView exit;
    private View rowSetsList;
    /**
     * Set in show; dispatchKeyEvent swallows key-downs arriving within 100 ms of it.
     */
    private long showTime = 0;
    /**
     * Metrics page that was active before the menu opened; super_cancel returns Metrics to it.
     */
    private String currentPage = "";
    /**
     * Updated by setCurrentPage and by "change_page" events; in this class it is only logged.
     */
    private int current_page = 0;
    /**
     * Static switch checked by profile(); when false, the profile entry does nothing on click.
     */
    public static boolean allowChangeProfile = true;
    /**
     * Static; true from a non-first show until super_dismiss, and blocks a second show in between.
     */
    public static boolean isShow = false;
    /**
     * Cleared by the first grid click, exit or settings, so repeated presses during the fade-out
     * are ignored.
     */
    private boolean isActive = false;
    /**
     * Static; starts true and is set false after the first dismiss. While true, show leaves
     * isActive and isShow false, and cancel does nothing.
     */
    public static boolean first = true;

    public BaseMainDialog(EventsHandler eventsHandler) {
        super(eventsHandler, R.style.main_menu_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_main);
        Window window;
        window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        scrim = findViewById(R.id.scrim);
        iconMenu = findViewById(R.id.icon_menu);
        rowSetsList = findViewById(R.id.rowSetsList);

        initProfile();


        setup();

        MenuFragment menuFragment = (MenuFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.MenuFragmentDialog);
        if (menuFragment != null) menuFragment.setIsDialog(true);

        profile = findViewById(R.id.profile);
        profile.setOnClickListener(view -> profile());
        profile.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && "main_menu".equals(Metrics.getCurrentPage())) Metrics.event("focus_menu_profile");
            profile.setTypeface(hasFocus ? CalligraphyManger.getFaceFocus() : CalligraphyManger.getFace());
        });

        settings = findViewById(R.id.settings);
        settings.setOnClickListener(view -> settings());
        settings.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && "main_menu".equals(Metrics.getCurrentPage())) Metrics.event("focus_menu_settings");
            Log.i(TAG, "settings focus: " + hasFocus);
            settings.setTypeface(hasFocus ? CalligraphyManger.getFaceFocus() : CalligraphyManger.getFace());
        });

        exit = findViewById(R.id.exit);
        exit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && "main_menu".equals(Metrics.getCurrentPage())) Metrics.event("focus_menu_exit");
            exit.setTypeface(hasFocus ? CalligraphyManger.getFaceFocus() : CalligraphyManger.getFace());
        });
        // Checks only the key code, not the action, so both the press and the release of DPAD_UP
        // are consumed here.
        exit.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                Log.i(TAG, "exit: up2");
                settings.requestFocus();
                return true;
            }
            return false;
        });
        exit.setOnClickListener(view -> exit());
    }

    public void show() {
        // No-op while isShow is set. On the first showing, isShow stays false, so grid clicks,
        // exit and settings are ignored and show can run again.
        if (!isShow) {
            if (!first) {
                isActive = true;
                isShow = true;
                currentPage = Metrics.getCurrentPage();
                Metrics.pageIndex("main_menu");
            }
            // Stamped before super.show so that the 100 ms key guard in dispatchKeyEvent covers
            // the opening.
            showTime = System.currentTimeMillis();
            super.show();
            initProfile();
            // The dialog is kept: its texts are read again in the interface language in use.
            settings.setText(R.string.lt_settings);
            exit.setText(R.string.lt_exit);

            action("focus_show", 0L);

            // The scrim starts at x = 0 and slides to scaleVal(636) while the other parts fade in
            // over the same 300 ms.
            if (scrim != null) {
                scrim.setAlpha(1);
                scrim.setTranslationX(0);
                scrim.animate().translationX(GlobalVar.scaleVal(636)).setDuration(300).start();
            }
            if (iconMenu != null) {
                iconMenu.setAlpha(0);
                iconMenu.animate().alpha(1).setDuration(300).start();
            }
            findViewById(R.id.profile_container).animate().alpha(1).setDuration(300).start();
            findViewById(R.id.menu_item).animate().alpha(1).setDuration(300).start();
            rowSetsList.animate().alpha(1)
                    .translationX(GlobalVar.scaleVal(20))
                    .setDuration(300).start();

            // The 200 ms delay gives the dialog time to lay out before the grid is filled and
            // focused.
            new Handler().postDelayed(this::focusCurrent, 200);
        }
    }

    private void initProfile() {
        // The name is set but hidden here; focusCurrent makes it visible 100 ms after focusing.
        TextView profileTxt = findViewById(R.id.profile);
        if (profileTxt != null) {
            profileTxt.setVisibility(View.GONE);
            profileTxt.setText(Profiles.current == null ? "" : Profiles.current.name);
        }
        CircleImageView iconImg = findViewById(R.id.profile_image);
        if (Profiles.current != null) {
            // Appends a scaled size as query parameters: if scaleVal(40) gives 60, the URL ends in
            // "?w=60&h=60".
            String icon = Profiles.current.icon + "?w=" + GlobalVar.scaleVal(40) + "&h=" + GlobalVar.scaleVal(40);
            Log.i(TAG, "profiles icon: " + icon);
            try {
                Picasso.get().load(icon).into(iconImg);
            } catch (NoClassDefFoundError error) {
                error.printStackTrace();
            }
        }
    }

    private void setup() {
        verticalGrid = (VerticalGrid) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.rowSetsList);
        if (verticalGrid != null) {
            // Focus metrics are sent only while the menu is shown, active and the Metrics page is
            // "main_menu".
            verticalGrid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item == null) return;
                RowSets rowSets = (RowSets) item;
                if (isShow && isActive && "main_menu".equals(Metrics.getCurrentPage()))
                    Metrics.event("focus_menu", rowSets.getId());
            });

            verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                // Order matters: metrics first, then isActive is cleared so later clicks are
                // ignored, then the row set may become current before "change_page" is broadcast
                // and the dialog is dismissed.
                if (isActive) {
                    RowSets rowSets = (RowSets) item;
                    if (item == null) return;
                    if (!isShow) return;

                    if ("main_menu".equals(Metrics.getCurrentPage())) {
                        Metrics.event("click_menu", rowSets.getId());

                        // Re-selecting the current row set returns Metrics to the previous page;
                        // any other choice goes back to "home".
                        if (rowSets.getId() == RowSets.getCurrentRowSetID()) Metrics.backPage();
                        else Metrics.back("home");
                    }

                    isActive = false;

                    if (useSwitch(rowSets)) {
                        RowSets.setCurrentRowSet(rowSets);
                    }

                    action("change_page", rowSets.getId() , rowSets);

                    ((DataObjectAdapter) verticalGrid.getAdapter()).notifyChangedData();
                    dismiss();
                }
            });
            Log.i(TAG, "show_main_loader:dialog: " + isActive);
        }
    }

    /**
     * Returns false for the "tvchannels" and "tvchannels20" templates, so those never replace the
     * current row set. Any other template, including null, returns true.
     */
    protected boolean useSwitch(RowSets rowSets) {
        if ("tvchannels20".equals(rowSets.template)) return false;
        return !"tvchannels".equals(rowSets.template);
    }

    /**
     * Grid height is (32 + spacing) * n - spacing units, with spacing 24 when this fits in 480.
     * With n = 8 that is 56 * 8 - 24 = 424, so nothing changes. With n = 10 it would be 536, so
     * spacing becomes round((480 - 320) / 9) = 18 and the height becomes 50 * 10 - 18 = 482. The
     * unscaled values are passed through scaleVal afterwards.
     */
    protected void focusCurrent() {
        Log.i(TAG,"current_page: " + current_page);
        ((DataObjectAdapter)verticalGrid.getAdapter()).setData(RowSets.getRowSets());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        verticalGrid.getVerticalGridView().setLayoutParams(params);

        float padding = 32;
        float vertical_spacing = 24;
        // Shrink the spacing so that the whole list fits into 480 units
        if ((padding + vertical_spacing) * RowSets.getRowSets().length - vertical_spacing > 480) {
            vertical_spacing = Math.round((480 - RowSets.getRowSets().length * 32) / ((float) RowSets.getRowSets().length - 1));
        }
        verticalGrid.getVerticalGridView().getLayoutParams().height = GlobalVar.scaleVal((padding + vertical_spacing)* RowSets.getRowSets().length - vertical_spacing);
        verticalGrid.getVerticalGridView().setVerticalSpacing(GlobalVar.scaleVal(vertical_spacing));
        verticalGrid.getVerticalGridView().requestFocus();
        // The current row set is located by id, so focus lands on it even after the list has been
        // reloaded.
        int index = ((DataObjectAdapter)verticalGrid.getAdapter()).getPosition(RowSets.getCurrentRowSetID());
        verticalGrid.setSelectedPosition(index);
        focusPosition(index, 0);
        new Handler().postDelayed(() -> findViewById(R.id.profile).setVisibility(View.VISIBLE), 100);
    }

    /**
     * Retries every 10 ms while the view holder is not yet bound or will not take focus. It gives
     * up after attempt 100, about one second, or as soon as the dialog is no longer showing.
     */
    public void focusPosition(int position, int i) {
        if (i > 100) return;
        if (!isShowing()) return;
        RecyclerView.ViewHolder viewHolder = verticalGrid.getVerticalGridView().findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            new Handler().postDelayed(() -> focusPosition(position, i + 1), 10);
        } else {
            if (viewHolder.itemView.requestFocus()) return;
            if (viewHolder.itemView.isFocused()) return;
            new Handler().postDelayed(() -> focusPosition(position, i + 1), 10);
        }
    }

    public void setCurrentPage(int cur) {
        current_page = cur;
    }

    /**
     * "change_page" stores the page index. "update_profile" copies the name and icon into
     * Profiles.current only when the ids match, then redraws the profile views.
     */
    protected void onEvent(String action, long param, Intent intent) {
        super.onEvent(action, param, intent);
        switch (action) {
            case "change_page":
                Log.i(TAG, "current_page: " + param);
                current_page = (int) param;
                break;
            case "update_profile":
                Profiles profiles = (Profiles) intent.getSerializableExtra("obj");
                if (profiles != null && profiles.id.equals(Profiles.current.id)) {
                    Profiles.current.name = profiles.name;
                    Profiles.current.icon = profiles.icon;
                    initProfile();
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // Swallow keys that arrive right after the menu was shown
        if (System.currentTimeMillis() - showTime < 100) {
            return true;
        }

        boolean selected = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                selected = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                action("cancelMenu", 0L);
                super_cancel();
                selected = true;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (exit.isFocused()) {
                    Log.i(TAG, "exit: up");
                    settings.requestFocus();
                    selected = true;
                } else if (verticalGrid.getVerticalGridView().getSelectedPosition() == 0) {
                    Log.i(TAG, "settings: up");
                    if (settings.isFocused()) {
                        if (verticalGrid != null && verticalGrid.getAdapter() != null) {
                            verticalGrid.setSelectedPosition(verticalGrid.getAdapter().size() - 1);
                            focusPosition(verticalGrid.getAdapter().size() - 1, 0);
                        }
                    } else {
                        RowSetsIconPresenter.setSelectID("");
                        profile.requestFocus();
                    }
                    selected = true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (verticalGrid.getVerticalGridView().getSelectedPosition() == RowSets.getRowSets().length - 1 && !settings.isFocused() && !exit.isFocused()) {
                    RowSetsIconPresenter.setSelectID("");
                    settings.requestFocus();
                    selected = true;
                }
                break;
            default:
                break;
        }
        if (!selected) selected = super.dispatchKeyEvent(event);
        return selected;
    }

    /**
     * Closes at once through super_dismiss, with no exit animation. "open_profile" is sent one
     * second later.
     */
    public void profile() {
        if (allowChangeProfile) {
            if ("main_menu".equals(Metrics.getCurrentPage())) {
                Metrics.event("click_menu_profile");
                Metrics.back("home");
            }
            super_dismiss();
            new Handler().postDelayed(
                    () -> action("open_profile", 0L),
                    1000);
        }
    }

    public void exit() {
        // Sequence: dismiss after 100 ms, fade the main view over 500 ms, then exit the app once
        // the fade is done.
        if (isActive && WinTools.allowExit) {
            isActive = false;
            if ("main_menu".equals(Metrics.getCurrentPage())) {
                Metrics.event("click_exit_app");
            }
            new Handler().postDelayed(this::super_dismiss, 100);

            Activity activity = WinTools.CurrentActivity();
            if (activity != null) {
                View view = activity.findViewById(R.id.main_view_window);
                if (view != null) view.animate().alpha(0).setDuration(500).start();
            }
            if (WinTools.allowExit) {
                new Handler().postDelayed(() -> {
                    WinTools.exitApp();
                }, 500);
            }
        }
    }
    public void settings() {
        // Metrics are sent even when the menu is inactive, because this check comes before the
        // isActive test.
        if ("main_menu".equals(Metrics.getCurrentPage())) {
            Metrics.event("click_menu_settings");
            Metrics.back("home");
        }
        if (isActive && CommonV3Activity.allowSettings) {
            settings.setTypeface(CalligraphyManger.getFace());
            if (verticalGrid != null) {
                new Handler().postDelayed(() -> {
                    if (RowSets.getCurrentRowSet() != null) RowSetsIconPresenter.setSelectID(RowSets.getCurrentRowSet().getStringId());
                    ((DataObjectAdapter) verticalGrid.getAdapter()).notifyChangedData();
                }, 100);
            }
            // Key events are blocked and the menu closes after 100 ms. "showSettings" follows 500
            // ms later, so input stays off during the switch.
            WinTools.blockKeyEvents(true);
            isActive = false;
            new Handler().postDelayed(() -> {
                super_dismiss();
                new Handler().postDelayed(() -> action("showSettings", 0L), 500);
            }, 100);
        }
    }

    @Override
    public void cancel() {
        // Cancel is turned into an exit confirmation. Only the onMore outcome calls the inherited
        // cancel, which skips the metrics restore in super_cancel.
        if (isActive && !first) {
            WinTools.exitConfirm(new BaseDialog.ConfirmMoreAction() {
                @Override
                public void onAccept() {
                }

                @Override
                public void onMore() {
                    BaseMainDialog.super.cancel();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Listeners hear "will_hide_menu" before the animation. The scrim slides off to
        // -scaleVal(1136) in 200 ms while the rest fades over 300 ms.
        action("will_hide_menu", 0L);
        if (iconMenu != null) {
            iconMenu.animate().alpha(0).setDuration(300).start();
            scrim.animate().translationX(-GlobalVar.scaleVal(1136)).setDuration(200).start();
            findViewById(R.id.profile_container).animate().alpha(0).setDuration(300).start();
            findViewById(R.id.menu_item).animate().alpha(0).setDuration(300).start();
            if (
            rowSetsList != null) rowSetsList.animate().alpha(0).translationX(-GlobalVar.scaleVal(20)).setDuration(300).start();
        }
        // After 300 ms the animation has finished, so the real dismiss runs, first is cleared, the
        // icon selection is reset and "main_menu_show" is posted.
        new Handler().postDelayed(() -> {
            super_dismiss();
            first = false;
            new Handler().postDelayed(() -> action("main_menu_show", 0L), 10);
            RowSetsIconPresenter.setSelectID("");
        }, 300);
    }

    /**
     * Immediate close without animation. It clears isShow so show works again, but unlike dismiss
     * it neither clears first nor posts "main_menu_show".
     */
    public void super_dismiss() {
        isShow = false;
        super.dismiss();
    }

    /**
     * Returns Metrics to the page saved in show, then calls the inherited cancel directly,
     * bypassing the exit confirmation in cancel.
     */
    public void super_cancel() {
        Metrics.back(currentPage);
        super.cancel();
    }
}
