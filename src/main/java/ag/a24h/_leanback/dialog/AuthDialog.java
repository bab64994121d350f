package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.AuthFragment;
import ag.a24h.api.Users;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Sign-in of a guest from inside the app (before a purchase or a promo code). It closes with a
 * plain dismiss after the sign-in: isNew() tells whether the guest account itself became the
 * signed-in account (the session goes on) or the phone belongs to an existing account (the caller
 * reloads the user and picks a profile). Back cancels.
 */
public class AuthDialog extends EventDialog {
    private static AuthDialog current;

    protected boolean showGift = true;
    protected boolean isNew = false;
    protected String page;

    public AuthDialog(EventsHandler activity) {
        super(activity);
    }

    /**
     * The dialog of this activity: one that is still showing is reused.
     */
    public static AuthDialog getAuthDialog(EventsActivity activity) {
        if (current != null && current.isShowing() && current.getActivity() == activity) return current;
        current = new AuthDialog(activity);
        return current;
    }

    public void setShowGift(boolean showGift) {
        this.showGift = showGift;
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auth);
        initWindow();
        init();
        page = Metrics.getCurrentPage();
        new Handler().postDelayed(() -> {
            AuthFragment fragment = fragment();
            if (fragment != null) fragment.focus();
        }, 100);
    }

    protected AuthFragment fragment() {
        if (!(activity instanceof FragmentActivity)) return null;
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.authFragment);
        return f instanceof AuthFragment ? (AuthFragment) f : null;
    }

    @Override
    protected void onEvent(String name, long param, Intent intent) {
        super.onEvent(name, param, intent);
        switch (name) {
            case "auth_success":
                isNew = param == 1;
                isCancel = false;
                // A converted guest goes on with the renewed user.
                if (isNew) Users.renew();
                dismiss();
                break;
            case "auth_cancel":
                cancel();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AuthFragment fragment = fragment();
        if (event.getAction() == KeyEvent.ACTION_DOWN && fragment != null && fragment.dispatchKeyEvent(event))
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        if (page != null && !page.equals(Metrics.getCurrentPage())) Metrics.back(page);
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment f = fm.findFragmentById(R.id.authFragment);
            if (f != null) fm.beginTransaction().remove(f).commitAllowingStateLoss();
        }
        if (current == this) current = null;
        super.dismiss();
    }
}
