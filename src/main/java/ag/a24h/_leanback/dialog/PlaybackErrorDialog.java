/*
 * Full-screen error dialog shown over playback, with a message, a support line and three action
 * buttons. While it is open the metrics page is switched to "playback_error"; the page current at
 * creation is saved and restored in dismiss. The buttons come from a string array and are
 * dispatched by id. Id 0 restarts playback, 1 leaves playback (or restarts when exit is not
 * allowed), and 2 finishes the app (or restarts). A focus frame slides to the selected button, and
 * external events such as "start_play" or "cancel_error" close the dialog.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.ButtonsScrollList;
import ag.a24h._leanback.dialog.presenter.ButtonPresenter;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h.api.Users;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsHandler;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.EventDialog;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public class PlaybackErrorDialog extends EventDialog {
    final private static String TAG = "ErrorDialog";
    protected ButtonsScrollList buttonsList;
    protected FrameLayout focus;
    protected ImageView icon;
    protected TextView support, error;
    /**
     * Read in onCreate, which runs on the first show(), so it must be set before then to appear.
     */
    private Name message;
    /**
     * Metrics page to return to on dismiss.
     */
    private String page;

    public PlaybackErrorDialog(EventsHandler events) {
        super(events);
    }

    public void setMessage(Name v) {message = v;}


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_playback_error);
        Log.i(TAG, "onCreate:");
        // Captured before pageIndex switches the page to "playback_error".
        page = Metrics.getCurrentPage();
        Metrics.pageIndex("playback_error");
        if (getWindow() != null) {
            getWindow().setLayout(-1, -1);
            getWindow().setBackgroundDrawableResource(R.color.MenuDialogThemeColor);

        }
        FragmentActivity activity = (FragmentActivity) this.activity;
        buttonsList = (ButtonsScrollList) activity.getSupportFragmentManager().findFragmentById(R.id.buttonList);
        icon = findViewById(R.id.error_icon);
        focus = findViewById(R.id.focus);
        support = findViewById(R.id.support);
        error = findViewById(R.id.error);
        // Fills the support text with the network's support value.
        support.setText(icon.getResources().getString(ag.a24h.R.string.support_playback_error, Users.Network.support()));
        if (message != null)
            error.setText(message.name);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Name[] data = Name.fromStrings( getContext().getResources().getStringArray(R.array.playback_error_action));
        DataObjectAdapter dataObjectsAdapter = new DataObjectAdapter(new ButtonPresenter());
        dataObjectsAdapter.setData(data);
        buttonsList.setAdapter(dataObjectsAdapter);
        // 159 scaled is 3 × 53, the per-button step the focus frame moves by below, so the three
        // buttons fit.
        buttonsList.getVerticalGridView().getLayoutParams().height = GlobalVar.scaleVal(159);
        setup();
        // Starts the retry loop that puts focus on the first button once it has been laid out.
        focus(0);
    }

    /**
     * Retries every 10 ms until the first button's holder exists and is, or becomes, focused.
     * count caps it at 100 attempts, about one second, after which it stops silently.
     */
    protected void focus(int count) {
        if (count < 100) {
            if (buttonsList != null) {
                RecyclerView.ViewHolder holder = buttonsList.getVerticalGridView().findViewHolderForAdapterPosition(0);
                if (holder != null)
                    if (holder.itemView.isFocused()  || holder.itemView.requestFocus()) return;
            }
            new Handler().postDelayed(() -> focus(count + 1), 10);
        }
    }

    protected void setup() {
        if (buttonsList != null) {
            buttonsList.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof Name) {
                    Name data = (Name) item;
                    // The frame moves id × 53 scaled pixels down; for example, id 2 lands at
                    // scaleVal(106).
                    focus.animate().translationY(GlobalVar.scaleVal(data.getId() * 53)).setDuration(300).start();
                    // Focus events are logged only while this dialog's page is current.
                    if ("playback_error".equals(Metrics.getCurrentPage()))
                        switch ((int) data.getId()) {
                            case 0:
                                Metrics.event("focus_restart");
                                break;
                            case 1:
                                Metrics.event("focus_main");
                                break;
                            case 2:
                                Metrics.event("focus_finish");
                                break;
                        }
                }

            });
            buttonsList.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                if (item instanceof Name) {
                    Name data = (Name) item;
                    switch ((int) data.getId()) {
                        case 0:
                            Metrics.event("click_restart");
                            action("restart_playback", 0);
                            dismiss();
                            break;
                        case 1:
                            Metrics.event("click_main");
                            // With exit disabled, the "main" button behaves like restart.
                            if (PlaybackManagerFragment.allowExit)
                                action("hide_playback", 0);
                            else
                                action("restart_playback", 0);
                            dismiss();
                            break;
                        case 2:
                            Metrics.event("click_finish");
                            // The dialog is dismissed first, then the host activity finishes 100
                            // ms later with the exit_app result code.
                            dismiss();
                            if (PlaybackManagerFragment.allowExit)
                                new Handler().postDelayed(() -> {
                                    activity.getActivity().setResult(ActivityResult.exit_app.index());
                                    activity.getActivity().finish();
                                }, 100);
                            else
                                action("restart_playback", 0);
                            break;
                    }
                }
            });
            buttonsList.getVerticalGridView().requestFocus();
        }
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        switch (event){
            case "on_activity_result":
                // After another activity returns, the metrics page is set back to "playback_error"
                // if the dialog is still showing.
                if (this.isShowing() && !"playback_error".equals(Metrics.getCurrentPage()))
                    Metrics.back("playback_error");
                break;
            case "hidePreview":
                // Ignored once the dialog has been cancelled.
                if (!this.isCancel()){
                    Metrics.event("start_play");
                    dismiss();
                }
                break;
            case "start_play":
                dismiss();
                break;
            case "cancel_error":
            case "open_deeplink":
                cancel();
                break;
            case "full_screen":
                // Only id 0 closes the dialog; other ids leave it open.
                if (id == 0)

                    cancel();

                break;
        }
    }

    public void dismiss() {
        // Runs on every close path, since cancel() also ends here.
        Metrics.back(page, 0L);
        if (getActivity() != null) {
            try {
                if ((FragmentActivity) getActivity() != null) {
                    FragmentManager fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
                    buttonsList = (ButtonsScrollList) fragmentManager.findFragmentById(R.id.buttonList);
                    // A NullPointerException or ClassCastException raised while removing the
                    // button fragment is printed and swallowed, so super.dismiss still runs.
                    fragmentManager.beginTransaction().remove(buttonsList).commitAllowingStateLoss();
                }
            } catch (NullPointerException | ClassCastException e) {
                e.printStackTrace();
            }
        }
        super.dismiss();
    }

}
