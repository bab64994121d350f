/*
 * A settings dialog that hosts a settings fragment and keeps static state: a shared isShow flag
 * and a reference to the last created instance. show slides the container in from the right after
 * a 100 ms delay and, when a start id was set, forwards it to a Settings3Fragment and restores its
 * focus. The "exit_settings" event cancels the dialog. dismiss slides the container out over 300
 * ms, then removes the fragment and closes. dismissQuick does the same cleanup at once.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.Settings3Fragment;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SettingsDialog extends EventDialog{
    private static final String TAG = SettingsDialog.class.getSimpleName();

    protected FrameLayout frameLayout;
    protected Base24hFragment settings3Fragment;

    /**
     * Static and shared by all instances: show sets it true and both dismiss paths set it false,
     * while setIsShow lets other code override it.
     */
    protected static boolean isShow = false;
    /**
     * Holds the last instance whose onCreate ran; nothing here clears it on dismiss.
     */
    private static SettingsDialog self = null;

    /**
     * Zero means no start position; show forwards only non-zero ids.
     */
    private long startId = 0;

    public static boolean IsShow(){
        return isShow;
    }

    public static void setIsShow( boolean val ){ isShow = val; }

    public static SettingsDialog getSelf() { return self; }

    public SettingsDialog(EventsHandler activity) {
        super(activity);
    }

    public void setStartId(long id){ startId = id; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_settings);
        self = this;

        initWindow();

        frameLayout = findViewById(R.id.settings_container);

        // The fragment is looked up once at creation; startId is used only if it turns out to be a
        // Settings3Fragment.
        settings3Fragment = (Base24hFragment) ((EventsActivity) getActivity().getActivity()).getSupportFragmentManager().findFragmentById(R.id.settings_view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatchKeyEvent keyCode: " + event.getKeyCode()  + " controls: " + getCurrentFocus());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        super.show();
        isShow = true;

        Metrics.pageIndex("settings");

        if( frameLayout != null ) {
            // The container is placed at rest first. After 100 ms it jumps scaleVal(100) to the
            // right and becomes transparent, then animates back to 0 and full opacity over 400 ms.
            frameLayout.setTranslationX(GlobalVar.scaleVal(0));
            new Handler().postDelayed(() -> {
                if (frameLayout == null) frameLayout = findViewById(R.id.settings_container);

                if (frameLayout != null) {
                    frameLayout.setTranslationX(GlobalVar.scaleVal(100));
                    frameLayout.setAlpha(0);

                    frameLayout.animate().translationX(0).alpha(1.0f).setDuration(400).start();
                    Log.i(TAG, "Start");
                } else Log.i(TAG, "Empty");

                // The start id is applied after the slide-in begins, so restoreFocus runs once the
                // dialog's views are on screen.
                if( this.startId != 0 && settings3Fragment != null && settings3Fragment instanceof Settings3Fragment){
                    ((Settings3Fragment) settings3Fragment).setStartId(startId);
                    ((Settings3Fragment) settings3Fragment).restoreFocus();
                }
            }, 100);
        }
    }

    @Override
    protected void onEvent(String event, long id, Intent params) {
        super.onEvent(event, id, params);
        switch ( event ){
            // Dialog.cancel ends in dismiss, so this closes through the animated path below;
            // "show_back" is accepted and does nothing.
            case "exit_settings" : cancel(); break;
            case "show_back" : break;
        }
    }

    /**
     * Same cleanup as dismiss, with no animation or delay: the fragment is removed and the dialog
     * closed in one step.
     */
    public void dismissQuick() {
        isShow = false;

        FragmentManager fragmentManger = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        Settings3Fragment fragment = (Settings3Fragment) fragmentManger.findFragmentById(R.id.settings_view);
        if( fragment != null ){
            fragmentManger
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {
        isShow = false;

        FragmentManager fragmentManger = ((FragmentActivity) getActivity()).getSupportFragmentManager();
        Settings3Fragment fragment = (Settings3Fragment) fragmentManger.findFragmentById(R.id.settings_view);
        // Slides right by scaleVal(100) and fades over 300 ms; the delay below matches, so the
        // fragment is removed and the dialog closed only after the slide ends.
        if( frameLayout != null) {
            frameLayout.animate()
                    .translationX(GlobalVar.scaleVal(100))
                    .alpha(0.0f)
                    .setDuration(300)
                    .start();
        }

        // fragment and fragmentManger are captured before the delay, so the removal targets the
        // fragment present when dismiss was called.
        new Handler().postDelayed(() -> {
            if( fragment != null ){
                fragmentManger
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
            super.dismiss();
        }, 300);
    }
}
