package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Side menu of the older home screen around the menu fragment (R.id.MainMenuFragment2) of its
 * layout; the fragment is removed again when the dialog closes.
 */
public class MainMenuDialog extends EventDialog {

    public MainMenuDialog(EventsHandler activity) {
        super(activity, R.style.main_menu_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_menu_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        init();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the menu through the home screen, which forgets the dialog then.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            action("hideMenu", 0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.MainMenuFragment2);
            if (fragment != null) fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.dismiss();
    }
}
