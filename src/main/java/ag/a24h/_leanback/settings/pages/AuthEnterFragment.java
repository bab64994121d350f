package ag.a24h._leanback.settings.pages;

import ag.a24h.R;
import ag.a24h._leanback.dialog.AuthDialog;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The sign-in page of the settings (entry 7 of a guest): the enter button signs in by phone. A
 * guest account that became the phone's account goes on as it is; a phone with an account of its
 * own goes to that account's profiles.
 */
public class AuthEnterFragment extends Base24hFragment {
    protected View enterButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_enter, container, false);
        init();
        enterButton = mMainView.findViewById(R.id.enter_button);
        if (enterButton != null) {
            if (enterButton instanceof TextView) ((TextView) enterButton).setText(R.string.settings_main_enter);
            enterButton.setOnClickListener(v -> enter());
        }
        return mMainView;
    }

    protected void enter() {
        if (WinTools.getActivity() == null) return;
        Metrics.event("click_enter", 0);
        AuthDialog dialog = AuthDialog.getAuthDialog(WinTools.getActivity());
        dialog.setShowGift(false);
        dialog.setOnDismissListener(d -> {
            if (dialog.isCancel()) {
                if (enterButton != null) enterButton.requestFocus();
            } else {
                // The settings menu is rebuilt (restore_exit) from the signed-in user, so only
                // once it is loaded.
                Users.self(new Users.UserLoad() {
                    @Override
                    public void onLoad(Users user) {
                        if (getActivity() == null) return;
                        if (dialog.isNew()) {
                            action("restore_exit", 0);
                            return;
                        }
                        // the guest's profile is no profile of this account
                        Profiles.current = null;
                        startActivity(new Intent(getActivity(), ActivityManager.profileActivity));
                        getActivity().finish();
                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().error(message, 2L);
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        if ("focus_second".equals(event) && enterButton != null) {
            Metrics.pageIndex("settings_enter");
            enterButton.requestFocus();
            action("select_settings_second", 1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && enterButton != null && enterButton.isFocused()
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || GlobalVar.isBack(event))) {
            Metrics.backPage();
            action("return_settings", 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
