/*
 * Builds the sign-out settings page: a two-line question and an exit button whose click records a
 * metric and calls PropertyWrapper.logout(true). The page takes focus on the "focus_second" event.
 * While the button is focused, left or back returns control to the settings list through
 * action("return_settings", 0).
 */
package ag.a24h._leanback.settings.pages;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The sign-out page of the settings (entry 7 of a signed-in user): the question and the exit
 * button, which signs out, takes this device off the account and starts the app again.
 */
public class AuthExitFragment extends Base24hFragment {
    protected View exitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_exit2, container, false);
        init();
        TextView question = mMainView.findViewById(R.id.exit_question);
        if (question != null)
            question.setText(getString(R.string.ui_auth_exit_title) + "\n" + getString(R.string.ui_auth_exit_description));
        exitButton = mMainView.findViewById(R.id.exit_button);
        if (exitButton != null) {
            // The button label is set only when the layout's exit_button is a TextView; any other
            // view keeps its layout content.
            if (exitButton instanceof TextView) ((TextView) exitButton).setText(R.string.settings_main_exit);
            exitButton.setOnClickListener(v -> {
                Metrics.event("click_logout", 0);
                PropertyWrapper.logout(true);
            });
        }
        return mMainView;
    }

    @Override
    protected void onEvent(String event, long id, Intent data) {
        super.onEvent(event, id, data);
        // "focus_second" moves focus onto the button, records the page, and reports the selection
        // with action("select_settings_second", 1). If the layout had no exit button, the event is
        // ignored.
        if ("focus_second".equals(event) && exitButton != null) {
            Metrics.pageIndex("settings_exit");
            exitButton.requestFocus();
            action("select_settings_second", 1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of left or back counts, and only while the button holds focus; other
        // keys and states go to the base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && exitButton != null && exitButton.isFocused()
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || GlobalVar.isBack(event))) {
            Metrics.backPage();
            action("return_settings", 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
