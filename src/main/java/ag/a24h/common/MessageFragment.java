package ag.a24h.common;

import ag.a24h.R;
import ag.a24h.api.Message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The message line of a screen (R.id.messageFragment, layout fragment_message). It shows the
 * texts GlobalVar.error/info send as "showAlertError"/"showAlertInfo" (obj Message) and hides them
 * on "hideAlertError". The id of those actions is the kind of message: 1 network, 2 server (API),
 * other values general. Network and server errors stay until their hideError arrives; the others
 * go away by themselves after a few seconds.
 */
public class MessageFragment extends Base24hFragment {
    private static final String TAG = MessageFragment.class.getSimpleName();
    public static final long TYPE_NETWORK = 1;
    public static final long TYPE_API = 2;
    private static final long SHOW_TIME = 5000;

    /**
     * Kind of the message now shown by any message line, 0 when none is shown.
     */
    private static long currentType = 0;

    private TextView messageView;
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hideMessage;

    public static boolean isErrorNetwork() {
        return currentType == TYPE_NETWORK;
    }

    public static boolean isErrorApi() {
        return currentType == TYPE_API;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_message, container, false);
        init();
        messageView = mMainView.findViewById(R.id.message);
        mMainView.setVisibility(View.GONE);
        return mMainView;
    }

    @Override
    protected void onEvent(String action, long id, Intent data) {
        super.onEvent(action, id, data);
        switch (action) {
            case "showAlertError":
            case "showAlertInfo": {
                Message message = (Message) data.getSerializableExtra("obj");
                if (message != null && message.error != null && message.error.message != null)
                    showMessage(message.error.message, id);
            }
            break;
            case "hideAlertError":
                // A kind of 0 hides whatever is shown; otherwise only a message of that kind.
                if (id == 0 || id == currentType)
                    hideMessage();
                break;
        }
    }

    protected void showMessage(String text, long type) {
        Log.i(TAG, "message: " + text + " type: " + type);
        currentType = type;
        hideHandler.removeCallbacks(hideRunnable);
        if (messageView != null)
            messageView.setText(text);
        if (mMainView != null) {
            mMainView.setVisibility(View.VISIBLE);
            mMainView.bringToFront();
            mMainView.animate().alpha(1).setDuration(200).start();
        }
        if (type != TYPE_NETWORK && type != TYPE_API)
            hideHandler.postDelayed(hideRunnable, SHOW_TIME);
    }

    protected void hideMessage() {
        currentType = 0;
        hideHandler.removeCallbacks(hideRunnable);
        if (mMainView != null) {
            mMainView.animate().alpha(0).setDuration(200).withEndAction(() -> {
                if (currentType == 0 && mMainView != null)
                    mMainView.setVisibility(View.GONE);
            }).start();
        }
    }

    @Override
    public void onDestroyView() {
        hideHandler.removeCallbacks(hideRunnable);
        super.onDestroyView();
    }
}
