/*
 * A full-screen transparent dialog that hosts the programme-guide layout. Other screens drive it
 * through command strings delivered to onEvent, which refresh a clock and switch a header title
 * between channel and schedule wording. Keys go first to the channel-number view, and Back is
 * handled only when that view does not consume the key. show() saves the window animation and
 * swaps in the guide style, and dismiss() puts the saved one back. show() then broadcasts
 * "show_epg" and dismiss() broadcasts "hide_epg", so the fragments inside can set up or tear down
 * their own state.
 */
package ag.a24h.epg;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.GlobalVar;
import ag.common.tools.TimeFunc;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class EpgDialog extends EventDialog {
    /**
     * Minimum gap in milliseconds between accepted up/down presses. The categories fragment reads
     * it to throttle repeats, so raising it slows list scrolling there too.
     */
    public static long TimeDelay=100;
    /**
     * Time of the last clock refresh. Starting at 0 makes the first "progress" event always pass
     * the one-minute check.
     */
    private long lastTime = 0;
    /**
     * Window animation style saved by show() so that dismiss() can restore it.
     */
    private int storeAnimation = 0;
    private View channelNumber;
    private TextView titleChannel;

    public EpgDialog(EventsHandler activity) {
        super(activity, R.style.MenuDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        setContentView(R.layout.dialog_epg);
        // These lookups only work after setContentView has inflated dialog_epg.
        titleChannel = findViewById(R.id.titleChannel);
        channelNumber = findViewById(R.id.Epg_Number_fragment);
  
    }

    @Override
    public void cancel() {
        super.cancel();
        Metrics.backPage(0);
    }

    private void showDate() {
        // The clock text is rewritten at most once per 60000 ms, however often "progress" arrives.
        // For example, events at 10 s and 40 s after an update change nothing, and one at 61 s
        // refreshes it.
        if ((System.currentTimeMillis() - lastTime) > 60000) {
            lastTime = System.currentTimeMillis();
            String time = TimeFunc.dataShort().format(System.currentTimeMillis());
            // The layout may lack a timer view, in which case the refresh is skipped.
            if (findViewById(R.id.timerChannel) != null)
                ((TextView) findViewById(R.id.timerChannel)).setText(time);
        }
    }

    @Override
    protected void onEvent(String cmd, long id, Intent intent) {
        super.onEvent(cmd, id, intent);
        switch (cmd) {
            case "progress":
                showDate();
                break;
            case "hide_category":
            case "show_channels_focus":
            case "return_channel":
                // Channel-list states show the title with channel-edit text. The category states
                // below hide it again.
                titleChannel.setVisibility(View.VISIBLE);
                titleChannel.setText(R.string.channel_edit);
                break;
            case "categorie_focus":
            case "show_category":
                titleChannel.setVisibility(View.GONE);
                break;
            case "epg_select_channel":
                findViewById(R.id.titleChannel).setVisibility(View.VISIBLE);
                titleChannel.setText(R.string.schedule_edit);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

      // The channel-number view gets the first look at every key. When it consumes one, it is
      // raised above its siblings so its overlay stays visible, and the dialog's own handling is
      // skipped.
      if(channelNumber.dispatchKeyEvent(event)) {
          channelNumber.bringToFront();
          return true;
      }
        boolean res = false;

        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Back on key-down calls dismiss() directly, so the back-page metric sent from
            // cancel() is not recorded on this path.
            if (GlobalVar.isBack(event)) {
                this.dismiss();
                res = true;
            }
        }
        return ( res || super.dispatchKeyEvent(event));
    }

    @Override
    public void show() {
        // Avoids attaching a window to an activity that is already finishing.
        if (activity.getActivity().isFinishing())
            return;

        Window window = getWindow();
        if (window != null) {
            window.setLayout(GlobalVar.scaleVal(1280), GlobalVar.scaleVal(720));
            // The current animation must be read before it is replaced, or dismiss() would restore
            // the guide style instead of the original.
            storeAnimation = window.getAttributes().windowAnimations;
            window.getAttributes().windowAnimations = R.style.EpgDialogTheme;
        }

        super.show();
        DialogTools.setAlertDialog(this);
        // Tells the guide fragments to run their opening logic, for example picking the starting
        // category.
        action("show_epg", 0, null);
        Metrics.pageIndex("play_epg");

    }

    @Override
    public void dismiss() {
        // super.dismiss() can throw IllegalArgumentException when the window is no longer
        // attached. In that case "hide_epg" is not broadcast, because it comes after the call.
        try {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(GlobalVar.scaleVal(1280), GlobalVar.scaleVal(720));
                window.getAttributes().windowAnimations = storeAnimation;
            }

            super.dismiss();

            action("hide_epg", 0, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
