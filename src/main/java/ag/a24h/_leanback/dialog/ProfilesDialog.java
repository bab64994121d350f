/*
 * Full-screen dialog that hosts a ProfilesFragment for switching profiles. On creation it sets the
 * metrics page to "profile_switch" and tells the fragment to load. show fades the content in, and
 * dismiss fades it out before removing the fragment. A "startApplication" event renews the user
 * and runs the profile data load. When the load finishes it hides the main loader, closes the
 * dialog and asks for a data reload; a "start" event just cancels.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.activities.system.ProfilesFragment;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ProfilesDialog extends EventDialog {
    final private static String TAG = "SettingsDialog";

    protected ProfilesFragment profileFragment;
    protected FrameLayout frameLayout;

    public ProfilesDialog(EventsHandler events){
        super(events);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profilis);
        Metrics.pageIndex("profile_switch");
        Log.i(TAG, "create");

        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setWindowAnimations(R.style.EpgDialogTheme2);
        }
        frameLayout = findViewById(ag.a24h.R.id.profiles_view);
        profileFragment = (ProfilesFragment) ((EventsActivity) getActivity().getActivity()).getSupportFragmentManager().findFragmentById(ag.a24h.R.id.profiles);
        if (profileFragment != null){
            profileFragment.setProfileKey("profile_switch");
            profileFragment.loadMain();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event){
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "dispatchKeyEvent: " + event.getKeyCode());
            // Key-down goes to the profile fragment first. Keys it does not consume, and every
            // key-up, reach the base dialog.
            result = profileFragment.dispatchKeyEvent(event);
        }
        return result ||  super.dispatchKeyEvent(event);
    }

    /**
     * @noinspection deprecation
     */
    public void dismiss(){
        FragmentActivity context = (FragmentActivity) getActivity();
        FragmentManager fragmentManager = context.getSupportFragmentManager();

        if (frameLayout != null)
            frameLayout.animate()
                    .alpha(0.0f)
                    .setDuration(300)
                    .start();
        // "show_back" is sent as the fade starts, before the window closes.
        action("show_back", 0);
        // Fragment removal and the real dismiss wait 300 ms, the length of the fade-out above.
        new Handler().postDelayed(() -> {
            if (profileFragment != null)
                fragmentManager.beginTransaction().remove(profileFragment).commitAllowingStateLoss();
            super.dismiss();
        }, 300);
    }

    protected void startApplication() {
        // The user is renewed before the profile load task starts.
        Users.renew();
        GlobalDataLoader.getInstance().start(DataLoader.TaskType.profile, new DataLoader.Loader() {
            @Override
            public void onLoad() {
                // The loader is hidden and the dialog closed right away; "reload_data" follows 500
                // ms later.
                new Handler().postDelayed(() -> action("reload_data", 0), 500);
                action("hide_main_loader", 0, null);
                dismiss();
            }
            @Override
            public void onInfo(String message) {
                // The info text is wrapped in a Message.Error and shown through GlobalVar with the
                // same 2L argument as errors.
                GlobalVar.GlobalVars().info(new Message(new Message.Error(message)), 2L);
            }
            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        switch (event) {
            case "startApplication":
                startApplication();
                break;
            case "start":
                // cancel() ends in the overridden dismiss, so the fade-out and fragment removal
                // still happen.
                cancel();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Waits 100 ms after showing, then fades the content from transparent to opaque over 500
        // ms. The view is looked up again if the field is still null, and its absence is only
        // logged.
        new Handler().postDelayed(() -> {
            if (frameLayout == null) frameLayout = findViewById(ag.a24h.R.id.profiles_view);
            if( frameLayout != null){
                frameLayout.setAlpha(0.0f);
                frameLayout.animate()
                        .alpha(1.0f)
                        .setDuration(500)
                        .start();
                Log.i(TAG, "Start");
            } else
                Log.i(TAG, "Empty");
        }, 100);
    }
}
