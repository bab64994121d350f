/*
 * Hosts the home screen: onCreate places a HomeAtvFragment in main_container. The main menu dialog
 * opens on Back, on the left key while select_left is on, from the close views, or from actions
 * sent through call. Key-down times are kept so a passLeft action can tell a fresh press from a
 * quick repeat. showMenu and hideMenu share mMainMenuDialog, so at most one dialog exists. A
 * returning activity triggers a data refresh and a delayed back metric, and a missing profile ends
 * the activity with a restart result.
 */
package ag.a24h.home;

import ag.a24h.Login2Activity;
import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.a24h.api.Profiles;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.MainMenuDialog;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.wrapper.NotificationWrapper;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class HomeActivity extends EventsActivity {

    private static final String TAG = "HomeActivity";

    private HomeAtvFragment atvFragment;
    private MainMenuDialog mMainMenuDialog;

    /**
     * Times in milliseconds of the latest and the previous key-down.
     */
    private long nLastClick = 0, nPrevClick = 0;
    /**
     * The select_left action turns this on or off, and while it is true the left key opens the
     * menu.
     */
    private boolean select_left = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Metrics.pageIndex("home");
        super.onCreate(savedInstanceState);
        Login2Activity.bFirstStart = false;
        setContentView(R.layout.activity_home);

        FragmentManager fm = getSupportFragmentManager();
        if (atvFragment == null) {
            atvFragment = new HomeAtvFragment();
            fm.beginTransaction().replace(R.id.main_container, atvFragment).commitAllowingStateLoss();
        }
        NotificationWrapper.clearNotificationTime();

        View closeView = findViewById(R.id.closeState);
        closeView.setOnClickListener(v -> showMenu());
        View closeView2 = findViewById(R.id.closeState2);
        closeView2.setOnClickListener(v -> showMenu());

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While blocked, every key-down is consumed and does nothing, before any click time is
            // recorded.
            if (getIsBlocked())
                return true;
            Log.i(TAG, "ShowMenu: click" + nLastClick);
            nPrevClick = nLastClick;
            nLastClick = System.currentTimeMillis();
            if (GlobalVar.isBack(event)) {
                showMenu();
                handled = true;
            }
            // Code 21 is KeyEvent.KEYCODE_DPAD_LEFT.
            if (select_left && event.getKeyCode() == 21) {
                showMenu();
                handled = true;
            }
        }
        // Key-up events and unhandled keys go to the default dispatch.
        return handled || super.dispatchKeyEvent(event);
    }

    protected void metricsBack() {
        // The main_menu back metric is sent 50 ms late, and the home one at once.
        if (mMainMenuDialog != null && mMainMenuDialog.isShowing()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> Metrics.back("main_menu"), 50);
        } else Metrics.back("home");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        action("partUpdate", 0L); // обновить данные
        // Every result refreshes data. The back metric is skipped only for start_payment, and
        // update_language also triggers a reload.
        if (resultCode != ActivityResult.start_payment.index()) {
            Handler handler = new Handler();
            handler.postDelayed(this::metricsBack,10);
        }
        if (resultCode == ActivityResult.update_language.index()) {
            action("reload", 0L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a current profile nothing else runs, and the activity ends with restart_app as
        // its result.
        if (Profiles.current == null) {
            if (getActivity() != null) {
                getActivity().setResult(ActivityResult.restart_app.index());
                getActivity().finish();
            }
            return;
        }
        if (!Auth.isAuth()) {
            Log.i(TAG, "onResume:null");
        }
    }

    @Override
    public void call(final String action, final long id, final JObject obj) {
        super.call(action, id, obj);
        switch (action) {
            case "showMenu":
                showMenu();
                break;
            case "hideMenu":
                hideMenu();
                break;
            case "select_left":
                select_left = id != 0;
                break;
            case "passLeft":
                // For example, key-downs at 1000 and 1400 ms give 400 > 200, so the menu opens
                // after 10 ms. Key-downs at 1000 and 1150 ms give 150, so nothing opens and
                // nPrevClick is reset to 0.
                if (nLastClick - nPrevClick > 200) {
                    Log.i(TAG, "ShowMenu:" + (nLastClick - nPrevClick));
                    new Handler().postDelayed(() -> action("showMenu", 0L), 10);
                } else {
                    Log.i(TAG, "ShowMenu: block" + (nLastClick - nPrevClick));
                    nPrevClick = 0;
                }
                break;
        }
    }

    private void showMenu() {
        if (isDestroyed()) return;
        // Only one dialog at a time is allowed, and the field is cleared by hideMenu or when showing fails.
        if (mMainMenuDialog != null) return;
        try {
            mMainMenuDialog = new MainMenuDialog(this);
            if (!mMainMenuDialog.isShowing()) {
                mMainMenuDialog.show();
            }
        } catch (Exception ex) {
            // If creating or showing throws, a leftover MainMenuFragment2 is removed from the
            // activity before the field is cleared.
            FragmentManager fm = getSupportFragmentManager();
            if (fm.findFragmentById(R.id.MainMenuFragment2) != null) {
                Fragment fragment = fm.findFragmentById(R.id.MainMenuFragment2);
                if (fragment != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }
            }
            mMainMenuDialog = null;
            ex.printStackTrace();
        }
    }

    private void hideMenu() {
        // The field is cleared even when the dialog was not showing, so the next showMenu builds a
        // new one.
        if (mMainMenuDialog != null && mMainMenuDialog.isShowing())
            mMainMenuDialog.dismiss();
        mMainMenuDialog = null;
    }

}
