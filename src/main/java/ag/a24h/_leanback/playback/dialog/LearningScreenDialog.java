/*
 * Shows a hint screen over live playback at random and closes it on the next handled key or on an
 * event. start decides whether to open it and keeps the open dialog in a static field until it is
 * dismissed. dispatchKeyEvent and onEvent close it, and the Up key also raises show_epg_main and
 * saves a preference that stops further hints. dismiss fades the layout out before the real close
 * unless quick is set.
 */
package ag.a24h._leanback.playback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.widget.FrameBaseLayout;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

public class LearningScreenDialog extends EventDialog {
    private static final String TAG = LearningScreenDialog.class.getSimpleName();

    /**
     * Fallback for the save_show_epg preference when it has never been stored; set once Up is
     * pressed.
     */
    static boolean showEpgLocal = false;

    /**
     * When true, dismiss closes at once without the 500 ms fade.
     */
    boolean quick = false;

    /**
     * Open dialog; while it is non-null, start will not open another.
     */
    static LearningScreenDialog learningScreenDialog;

    public LearningScreenDialog(EventsHandler context) {
        super(context, R.style.main_menu_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_learning_screen);
        init();
        Metrics.pageIndex( "learning");

        initWindow();
        findViewById(R.id.image).animate().alpha(1f).setDuration(1000).start();
        findViewById(R.id.footer).animate().translationY(0f).setDuration(500).start();

        findViewById(R.id.sub_title).animate().alpha(1f).setDuration(500).start();
    }

    @Override
    protected void onEvent(String event, long param, Intent intent) {
        super.onEvent(event, param, intent);
        switch (event) {
            case "playback_object_type":
                // Leaving live playback closes the hint immediately.
                if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.live) {
                    quick = true;
                    dismiss();
                }
                break;
            case "hide_epg_quick":
                quick = true;
                dismiss();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        if ( event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "dispatchKeyEvent: " + event.getKeyCode());

            if ( event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ) {
                ret = true;
                if ("learning".equals(Metrics.getCurrentPage()))
                    Metrics.event("press_up");
                // Storing true makes start skip the hint on later calls. show_epg_main is raised
                // 600 ms later, after the 500 ms fade-out has ended.
                showEpgLocal = true;
                GlobalVar.GlobalVars().setPrefBoolean("save_show_epg", true);
                new Handler().postDelayed(() -> {
                    GlobalVar.GlobalVars().action("show_epg_main", 0L);
                }, 600);
                dismiss();
            }

            if ( GlobalVar.isEnter(event) ) {
                ret = true;
                if ("learning".equals(Metrics.getCurrentPage()))
                    Metrics.event("press_enter");
                dismiss();
            }

            if ( GlobalVar.isBack(event) ) {
                ret = true;
                if ("learning".equals(Metrics.getCurrentPage()))
                    Metrics.event("press_enter");
                dismiss();
            }
        }

        // Keys handled above are consumed; others go to the base dialog.
        if (!ret && !super.dispatchKeyEvent(event))
            return false;

        return true;
    }

    public static void start( ) {

        // Only live playback with the learning_screen resource flag enabled can show the hint.
        if (PlaybackObjectType.getPlaybackObjectType() != PlaybackObjectType.live
                || !WinTools.getContext().getResources().getBoolean(R.bool.learning_screen)) {
            return;
        }

        boolean showEpg = GlobalVar.GlobalVars().getPrefBoolean("save_show_epg", showEpgLocal);

        // Math.random() * 100 lies in [0, 100), so about 30% of calls pass: 0.25 gives 25 and
        // shows the hint, while 0.4 gives 40 and skips it.
        if (learningScreenDialog == null && !showEpg && Math.random() * 100 < 30) {
            if (WinTools.CurrentActivity() == null) {
                return;
            }
            learningScreenDialog = new LearningScreenDialog( WinTools.getActivity());
            // Clearing the static field on dismiss lets a later start open a new dialog.
            learningScreenDialog.setOnDismissListener(dialog -> learningScreenDialog = null);
            // The dialog is shown 50 ms later, while hide_controls_quick is raised at once.
            new Handler().postDelayed(() -> learningScreenDialog.show(), 50);
            GlobalVar.GlobalVars().action("hide_controls_quick", 0L);
        }
    }

    public void superDismiss() {
        // Raises focus_play before the real close, on both the quick and faded paths.
        GlobalVar.GlobalVars().action("focus_play", 0L);
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (quick) {
            superDismiss();
        } else {
            // Fades the main layout for 500 ms and closes the dialog when the fade ends.
            FrameBaseLayout main = findViewById(R.id.main);
            if (main != null) {
                main.animate().alpha(0f).setDuration(500).start();
            }
            new Handler().postDelayed(this::superDismiss, 500);
        }
    }

}
