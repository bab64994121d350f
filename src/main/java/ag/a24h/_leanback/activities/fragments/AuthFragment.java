/*
 * Runs a two-step phone sign-in inside one fragment: one PhoneFragment for the number and a
 * second, made on first use, for the SMS code, with codeState deciding which is shown and which
 * gets keys, focus and "phone_send". sendPhone asks Auth.otps for a code and moves to the code
 * step on success; sendCode sends the stored number and the code to Auth.token, then either asks
 * the start activity to check the device or reports the result. While a request is out, busy makes
 * further sends be dropped. Back steps from the code to the number, then exits or cancels
 * depending on the host activity.
 */
package ag.a24h._leanback.activities.fragments;

import ag.a24h.R;
import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.Auth;
import ag.a24h.api.Message;
import ag.a24h.common.Base24hFragment;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sign-in by phone: the number (a code is sent by SMS), then the code, which gives the token. On
 * the start screen the start then checks the device (device_check); elsewhere (AuthDialog) it
 * reports auth_success with id 1 when the guest account became this account, auth_cancel when the
 * user leaves.
 */
public class AuthFragment extends Base24hFragment {
    protected PhoneFragment phoneFragment;
    protected PhoneFragment codeFragment;
    protected View phoneContainer;
    protected View codeContainer;
    protected View loader;
    protected View sendOk;
    protected TextView messageText;
    /**
     * The full number accepted by sendPhone; sendCode reuses it for the token request, so it must
     * be set before the code step is reached.
     */
    protected String phone = "";
    protected boolean codeState = false;
    /**
     * Set only through loading(); true from the start of a request until its onLoad or onError,
     * and "phone_send" is ignored meanwhile.
     */
    protected boolean busy = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_auth, container, false);
        init();
        phoneContainer = mMainView.findViewById(R.id.phone_container);
        codeContainer = mMainView.findViewById(R.id.code_container);
        loader = mMainView.findViewById(R.id.authLoaderFragmentContainer);
        sendOk = mMainView.findViewById(R.id.send_ok);
        messageText = mMainView.findViewById(R.id.messageText);
        // The loader and the success mark start hidden; loading() and a successful sendCode show
        // them.
        if (loader != null) loader.setVisibility(View.GONE);
        if (sendOk != null) sendOk.setVisibility(View.GONE);

        phoneFragment = new PhoneFragment();
        phoneFragment.setMask(getString(R.string.phone_mask));
        phoneFragment.setTitleView(getString(R.string.login_title), getString(R.string.ui_auth_phone_description));
        getChildFragmentManager().beginTransaction().add(R.id.phone_container, phoneFragment).commitAllowingStateLoss();
        showPhone();
        Metrics.pageIndex("auth_phone");
        return mMainView;
    }

    protected void showPhone() {
        // The code input is only hidden and deactivated, not removed, so a later showCode reuses
        // it and clears its old value.
        codeState = false;
        if (phoneContainer != null) phoneContainer.setVisibility(View.VISIBLE);
        if (codeContainer != null) codeContainer.setVisibility(View.GONE);
        if (codeFragment != null) codeFragment.setActive(false);
        phoneFragment.setActive(true);
    }

    protected void showCode() {
        codeState = true;
        // The code fragment is built on the first showCode; later calls empty the previous code
        // and redraw it instead.
        if (codeFragment == null) {
            codeFragment = new PhoneFragment();
            codeFragment.setMask(getString(R.string.app_code));
            codeFragment.setTitleView(getString(R.string.login_code_title), getString(R.string.ui_auth_code_description));
            getChildFragmentManager().beginTransaction().add(R.id.code_container, codeFragment).commitNowAllowingStateLoss(); // its view exists before setActive shows the mask
        } else {
            codeFragment.setValue("");
            codeFragment.showValue();
        }
        if (phoneContainer != null) phoneContainer.setVisibility(View.GONE);
        if (codeContainer != null) codeContainer.setVisibility(View.VISIBLE);
        phoneFragment.setActive(false);
        codeFragment.setActive(true);
        Metrics.pageIndex("auth_code");
    }

    protected void message(String text) {
        if (messageText != null) messageText.setText(text == null ? "" : text);
    }

    protected void loading(boolean show) {
        busy = show;
        if (loader != null) loader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void sendPhone() {
        // The formatted value exists once a digit was typed.
        phone = phoneFragment.getValue().isEmpty() ? "" : phoneFragment.getFullValue();
        // A full value shorter than 11 characters, including the empty one used when nothing was
        // typed, is rejected with the invalid-phone message and no request is sent.
        if (phone.length() < 11) {
            message(getString(R.string.error_invalid_phone));
            return;
        }
        loading(true);
        Auth.otps(phone, new ResponseObject.LoaderAll() {
            @Override
            public void onLoad(String result) {
                // busy is cleared before the detached check, so a reply after the fragment left
                // never leaves sends blocked.
                loading(false);
                if (getActivity() == null) return;
                message("");
                showCode();
            }

            @Override
            public void onError(int code, Message error) {
                loading(false);
                GlobalVar.GlobalVars().error(error, 2);
                // The server's text is shown only when the reply has an error body; otherwise only
                // the global error handler reports it.
                if (error != null && error.error != null) message(error.error.message);
            }
        });
    }

    protected void sendCode() {
        // An empty code returns without a message or a request.
        if (codeFragment.getValue().isEmpty()) return;
        String code = codeFragment.getFullValue();
        loading(true);
        Auth.token(phone, code, new Auth.accessToken() {
            @Override
            public void onLoad(Auth.Token token) {
                loading(false);
                if (getActivity() == null) return;
                Metrics.event("auth_ok", 0);
                if (sendOk != null) sendOk.setVisibility(View.VISIBLE);
                message(getString(R.string.ui_auth_done));
                // The host activity picks the next step, so the same fragment serves the start
                // screen and the dialog.
                if (getActivity() instanceof InitAppActivity) {
                    action("device_check", 0);
                } else {
                    // id is 1 only when the token says it came from an anonymous account; a null
                    // token sends 0 with null data.
                    action("auth_success", token != null && token.was_anon ? 1 : 0, token);
                }
            }

            @Override
            public void onError(int code, Message error) {
                loading(false);
                Metrics.event("auth_error", code);
                GlobalVar.GlobalVars().error(error, 2);
                if (error != null && error.error != null) message(error.error.message);
                // After a failed code the step stays on the code and its input is emptied for a
                // new try.
                codeFragment.setValue("");
                codeFragment.showValue();
            }
        });
    }

    protected void back() {
        // Back order: from the code to the number; from the number on the start screen to the exit
        // confirmation; elsewhere auth_cancel.
        if (codeState) {
            showPhone();
        } else if (getActivity() instanceof InitAppActivity) {
            WinTools.exitConfirm();
        } else {
            action("auth_cancel", 0);
        }
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        switch (event) {
            case "phone_send":
                if (busy) return;
                if (codeState) sendCode();
                else sendPhone();
                break;
            case "phone_cancel":
                back();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-downs are taken here before the inputs see them; every other key, and back
        // key-ups, go first to the input of the current step.
        if (event.getAction() == KeyEvent.ACTION_DOWN && GlobalVar.isBack(event)) {
            back();
            return true;
        }
        PhoneFragment current = codeState ? codeFragment : phoneFragment;
        if (current != null && current.dispatchKeyEvent(event)) return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean focus() {
        // The step is read when the 10 ms delay ends, so it activates whichever input is shown
        // then; true is returned at once.
        new Handler().postDelayed(() -> {
            PhoneFragment current = codeState ? codeFragment : phoneFragment;
            if (current != null) current.setActive(true);
        }, 10);
        return true;
    }
}
