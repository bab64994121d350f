/*
 * Hosts the EPG in a full-screen transparent dialog whose content panel slides down from above
 * when shown and back up when closed. show(val) treats val 1 as an instant open: no window
 * animation, no metrics page, and the panel placed at once. Any other value animates the panel in
 * over 200 ms and records the "play_epg" page. After opening, the dialog broadcasts "show_epg_dlg"
 * with the same value. dismiss animates out for 200 ms before closing, while dismissQuick closes
 * at once without sending "epg_will_hide".
 */
package ag.a24h._leanback.playback.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EpgPlayDialog extends EventDialog {
    private static final String TAG = "EpgPlayDialog";

    protected FrameLayout EpgFragmentContent;

    /**
     * Static, so every instance shares it; it is true from show until either dismiss path runs.
     */
    public static boolean isShow = false;
    public boolean isQuickHide = false;
    public long showValue = 0;
    private final Handler dismissHandler = new Handler();

    public EpgPlayDialog(EventsHandler handler) {
        super(handler, R.style.MenuDialogTheme);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_epg_play);
        Log.i(TAG, "EpgPlayDialog");
        final Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(R.style.EpgDialogTheme2);

        }

        EpgFragmentContent = findViewById(R.id.EpgFragment);
        // The panel starts invisible and one scaled 720 above its place, so the first show
        // animates it into position.
        EpgFragmentContent.setTranslationY(GlobalVar.scaleVal(-720));
        EpgFragmentContent.setAlpha(0f);

    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "keyCode:" + event.getKeyCode());
            if (GlobalVar.isBack(event)) {
                dismiss();
                result = true;
            }
        }
        return result || super.dispatchKeyEvent(event);
    }

    public void show(long val) {
        // Cancels a close still pending from dismiss, so reopening within 200 ms is not undone by
        // the old timer.
        dismissHandler.removeCallbacksAndMessages(null);
        isShow = true;
        showValue = val;
        Log.i(TAG, "show: " + val);
        final Window window = getWindow();
        if (window != null) {
            // With val 1 the window animation is cleared so the dialog appears without a
            // transition; other values restore the slide style.
            window.getAttributes().windowAnimations = val == 1 ? 0 : R.style.EpgDialogTheme2;
        }
        if (val != 1 && !"play_epg".equals(ag.counters.Metrics.getCurrentPage()))
            Metrics.pageIndex("play_epg");

        super.show();

        if (val == 1) {
            EpgFragmentContent.setTranslationY(0);
            EpgFragmentContent.setAlpha(1f);
            // Even with a delay of 0 the event is posted, so it fires after show has returned.
            new Handler().postDelayed(() -> {
                action("show_epg_dlg", val);
            }, 0);

        } else {
            new Handler().postDelayed(() -> {
                action("show_epg_dlg", val);
            }, 50);

            EpgFragmentContent.animate().translationY(0).alpha(1).setDuration(200).start();
        }

    }

    public void dismissQuick() {
        isShow = false;
        isQuickHide = true;
        super.dismiss();
        Log.i(TAG, "dismissQuick");
        EpgFragmentContent.setAlpha(0);
        // Parks the panel at the same position dismiss animates to, ready for the next show.
        EpgFragmentContent.setTranslationY(-GlobalVar.scaleVal(520));
    }

    @Override
    public void dismiss() {
        isShow = false;
        action("epg_will_hide", 0);
        Log.i(TAG, "dismiss");
        isQuickHide = false;
        if (EpgFragmentContent == null) return;
        EpgFragmentContent.animate().alpha(0).translationY(-GlobalVar.scaleVal(520)).setDuration(200).start();
        // The real close waits for the 200 ms slide-out, and show cancels it if called first.
        dismissHandler.postDelayed(() -> {
            super.dismiss();
        }, 200);
    }


}
