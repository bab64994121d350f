/*
 * Shows a two-step welcome screen in which bFirst records the step. The first next press emits
 * showInfo, and onEvent replaces the main panel with the login landing text. Once bFirst is false,
 * the next press emits backCode. That text comes from the provider's landing data, or from the
 * network defaults when no provider is set. On restore_state the info view is shown again if the
 * first step is already done. Back on the first step asks to confirm exit; later it emits
 * startEnter.
 */
package ag.a24h.v4.login;

import ag.a24h.R;
import ag.a24h.api.Users;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class WelcomeFragment extends Base24hFragment {
    private TextView welcomeText, welcomeCaption;
    private boolean bFirst = true;
    private static final boolean mainWait = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it bFirst, when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mMainView = inflater.inflate(R.layout.fragment_welcome, container, false);
            init();
            Metrics.pageIndex("welcome");
            welcomeText = mMainView.findViewById(R.id.welcomeText);
            welcomeCaption = mMainView.findViewById(R.id.welcomeCaption);
        } catch (NoSuchFieldError e) {
            if (getActivity() != null)
                getActivity().finish();
        }
        initEvent();
        return mMainView;
    }

    /**
     * The listener reads bFirst on each click, so the same button moves the screen from the
     * welcome panel to the info text and then on to backCode.
     */
    private void initEvent() {
        mMainView.findViewById(R.id.btnNext).setOnClickListener(v -> {
            if (bFirst) {
                Metrics.event("next", 0);
                bFirst = false;
                action("showInfo", 0);
            } else {
                Metrics.event("next", 1);
                action("backCode", 0);
            }
        });
        mMainView.findViewById(R.id.btnNext).requestFocus();
    }

    private void showInfo() {
        initEvent();
        if (welcomeText == null)
            return;
        welcomeText.setVisibility(View.VISIBLE);
        mMainView.findViewById(R.id.welcomeMain).setVisibility(View.GONE);
        // Without a provider, the default title and description are shown as plain text.
        if (Users.network.provider == null) {
            welcomeCaption.setText(Users.network.default1.login.title);
            welcomeText.setText(Users.network.default1.login.description);
        } else {
            // Without landing login data, the text view is already visible but is left unfilled.
            if (Users.network.provider.landing == null || Users.network.provider.landing.login == null)
                return;
            if (Users.network.provider.landing.login.title == null)
                Users.network.provider.landing.login.title = "";
            if (Users.network.provider.landing.login.description == null)
                Users.network.provider.landing.login.description = "";
            Spanned s = null;

            s = Html.fromHtml(Users.network.provider.landing.login.title);
            if (welcomeCaption != null) welcomeCaption.setText(s);

            // HTML parsing collapses raw line breaks, so CRLF pairs are turned into <br/> first to
            // keep them.
            s = Html.fromHtml(Users.network.provider.landing.login.description.replace("\r\n", "<br/>"));
            welcomeText.setText(s);
        }
    }

    @Override
    protected void onEvent(String action, long cardId, Intent data) {
        super.onEvent(action, cardId, data);
        switch (action) {
            case "restore_state":
                if (!bFirst)
                    showInfo();
                break;
            case "showInfo":
            case "showInfoStart":
                showInfo();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        boolean handled = false;
        // Only key-down events of the back key are consumed; every other key is left unhandled.
        if (key.getAction() == KeyEvent.ACTION_DOWN)
            if (GlobalVar.isBack(key)) {
                if (bFirst)
                    WinTools.exitConfirm();
                else
                    action("startEnter", 0);
                handled = true;
            }
        return handled;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When an existing view is attached again, as with a retained instance, focus returns to
        // the next button.
        if(mMainView!=null)
            mMainView.findViewById(R.id.btnNext).requestFocus();
    }
}
