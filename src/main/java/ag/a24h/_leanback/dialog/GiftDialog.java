/*
 * Shows a full-screen gift notice whose layout comes from the attached gift task, or from a
 * default layout when no task is set. The caller stores the task and the subscription data through
 * the setters before the dialog is created, because onCreate reads both only once. For a task
 * named "Xiaomi" it may replace the message text. For any other task it fills the stopAt view with
 * a date taken from the subscription data.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.Managers.GiftManager;
import ag.a24h.R;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.common.data.DataObject;
import ag.common.tools.TimeFunc;
import ag.common.tools.Vendor;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class GiftDialog extends EventDialog {
    final private static String TAG = GiftDialog.class.getSimpleName();
    /**
     * Handled only when it is a Subscription or a Purchase; any other type leaves the date view
     * unchanged.
     */
    private DataObject subscription;
    private GiftManager.GiftTask giftTask;

    public void setSubscription(DataObject subscription) {
        this.subscription = subscription;
    }

    public void setGiftTask(GiftManager.GiftTask giftTask) {
        this.giftTask = giftTask;
    }

    public GiftDialog(EventsHandler handler) {
        super(handler);
    }

    protected Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.dialog_gift;
        // The task's layout resource replaces the default, so it must contain every view looked up
        // below by id.
        if (giftTask != null){
            layout = giftTask.getRes();
        }
        setContentView(layout);

        // Records that the dialog was cancelled, for example with the back key, rather than closed
        // through the button, which only dismisses it.
        setOnCancelListener(dialog -> isCancel=true);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(R.style.EpgDialogTheme2);
        }

        button = findViewById(R.id.nextButton);
        if (button != null) {
            // Focus goes to the button so that the remote's select key closes the dialog at once.
            button.requestFocus();
            button.setOnClickListener(v -> dismiss());
        }
        Log.i(TAG, "Task: "+(giftTask != null ? giftTask.getName() : null));
        if (giftTask != null){
            if("Xiaomi".equals(giftTask.getName())){
                // The alternative message is set for any result other than 3.
                if(Vendor.isXiaomi() != 3){
                    ((TextView)findViewById(R.id.message)).setText(R.string.xiaome_message_3);
                }
            }else {
                if (subscription instanceof Subscription) {
                    Subscription subscription1 = (Subscription) subscription;
                    // endAt is held as a string, so it is parsed before being formatted as a day
                    // text.
                    String end = TimeFunc.dayHumanFormat().format(TimeFunc.parse(subscription1.endAt));
                    ((TextView) findViewById(R.id.stopAt)).setText(end);
                }
                if(subscription instanceof Purchase){
                    Purchase purchase = (Purchase) subscription;
                    if(purchase.getSubscription()!=null) {
                        String end = TimeFunc.dayHumanFormat().format(purchase.getSubscription().startAt);
                        ((TextView) findViewById(R.id.stopAt)).setText(end);
                    }
                }
            }
        }
    }
}
