/*
 * Downloads a text with HTTPTransport from the address url returns and shows it in a scrolling
 * view; a subclass changes only url, as the privacy page does. With no address nothing is loaded
 * and the text stays empty. dispatchKeyEvent takes D-pad up and down for scrolling, and OK
 * finishes the activity.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.common.Base24hFragment;
import ag.common.data.HTTPTransport;
import ag.common.data.ResponseObject;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * User agreement (page 601): the text at the network's agreement address, scrolled with up and
 * down; OK closes the page.
 */
public class SettingsAgreementFragment extends Base24hFragment {
    private TextView mTextAgreement;
    private ScrollView scrollContainer;

    /**
     * Address of the text shown.
     */
    protected String url() {
        // Empty when no network is known, which skips the download.
        return Users.network == null ? "" : Users.network.agreement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_text_view, container, false);
        init();

        mTextAgreement = mMainView.findViewById(R.id.agreements);
        scrollContainer = mMainView.findViewById(R.id.scrollContainer);
        View ok = mMainView.findViewById(R.id.settings_ok);
        ok.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });

        String texUrl = url();
        if (texUrl != null && !texUrl.isEmpty()) {
            HTTPTransport ht = new HTTPTransport();
            ht.get(texUrl, true, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String responseObject) {
                    // Text that breaks lines with bare CR gets CRLF line breaks
                    boolean t1 = responseObject.split("\r").length > responseObject.split("\n").length;
                    mTextAgreement.setText(t1 ? responseObject.replace("\r", "\r\n") : responseObject);
                }

                @Override
                public void onError(int errorCode, Message responseObject) {
                    // A failed download shows the error title in place of the text.
                    mTextAgreement.setText(R.string.title_error);
                }
            });
        }
        new Handler().postDelayed(ok::requestFocus, 100);
        return mMainView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // вверх/вниз прокручивают текст на треть экрана
        if (event.getAction() == KeyEvent.ACTION_DOWN && scrollContainer != null) {
            // The step is a third of the visible height; for example, a 270 px container scrolls
            // 90 px. Up and down are consumed here and never passed on.
            int step = scrollContainer.getHeight() / 3;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                scrollContainer.smoothScrollBy(0, step);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                scrollContainer.smoothScrollBy(0, -step);
                return true;
            }
        }
        // Every other key, and every key release, gets the default handling.
        return super.dispatchKeyEvent(event);
    }
}
