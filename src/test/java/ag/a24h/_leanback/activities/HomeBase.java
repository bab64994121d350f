package ag.a24h._leanback.activities;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ag.a24h.AppTest;
import ag.a24h.R;
import ag.a24h.Managers.AuthManager;
import ag.a24h.Managers.DeepLinkManger;
import ag.a24h._leanback.dialog.BaseMainDialog;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h._leanback.rows.BaseRow;
import ag.a24h._leanback.tools.TimingManager;
import ag.a24h.api.ApiTest;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSets;
import ag.a24h.api.Users;
import ag.a24h.api.models.UserMessage;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.RowsSupportFragment;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

/**
 * The home screen's tests start MainActivity as the start path leaves it: a new account signed in by
 * phone and code (Auth), this device registered in it (AuthManager), its first profile chosen (Profiles)
 * and the global data loaded (GlobalDataLoader). Each test has an account of its own (the server keeps
 * its state for the whole class); its welcome message is read away unless the test keeps it.
 */
public abstract class HomeBase extends AppTest {
    /** True for a test that wants the account's welcome message. */
    protected boolean keepMessages() {
        return false;
    }

    @Before
    public void signIn() {
        String phone = ApiTest.newPhone();
        // the tests of a class share one sandbox: start as a fresh process would (no playback, no page chosen yet)
        ScreenState.setFullScreen(false);
        PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.live);
        RowSets.setCurrentRowSet(null);
        DeepLinkManger.setIsUse(false); // as Login2Activity's start does
        boolean[] done = {false};
        ApiTest.sendCode(phone);
        assertTrue("signed in", ApiTest.token(phone, StubServer.lastCode(phone)).await() != null);
        AuthManager.deviceCheck(null, () -> Profiles.list(new Profiles.LoadProfiles() {
            @Override
            public void onLoad(Profiles[] result) {
                result[0].setProfile(new Profiles.LoadProfile() {
                    @Override
                    public void onLoad(Profiles profile) {
                        Users.renew();
                        Profiles.current = profile;
                        GlobalDataLoader.getInstance().start(new DataLoader.Loader() {
                            @Override
                            public void onLoad() {
                                done[0] = true;
                            }

                            @Override
                            public void onInfo(String info) {}

                            @Override
                            public void onError(int code, Message message) {}
                        });
                    }

                    @Override
                    public void onError(int code, Message message) {}
                });
            }

            @Override
            public void onError(int code, Message message) {}
        }));
        assertTrue("signed in and loaded", waitFor(() -> done[0]));
        if (keepMessages()) return;
        readMessages();
    }

    /** Reads the account's messages away, so that none pops up over the screens under test. */
    public static void readMessages() {
        int[] left = {-1};
        UserMessage.loadAll(new UserMessage.Loader() {
            @Override
            public void onLoad(UserMessage[] list) {
                left[0] = list.length;
                for (UserMessage message : list)
                    message.delete(new UserMessage.LoaderOne() {
                        @Override
                        public void onLoad(UserMessage m) {
                            left[0]--;
                        }

                        @Override
                        public void onError(int code, Message m) {}
                    });
            }

            @Override
            public void onError(int code, Message message) {}
        });
        assertTrue("messages read", waitFor(() -> left[0] == 0));
    }

    /** The visible texts under a view, joined by " | ". */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || !v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** A view's bounds in its window. */
    protected static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** Whether the activity's focus frame goes round the focused card's picture, its line clear of the title under it. */
    protected static boolean framed(android.app.Activity main) {
        View frame = main.findViewById(R.id.focus), title = focus().findViewById(R.id.title);
        return frame.isShown() && rect(frame).contains(rect(focus().findViewById(R.id.card))) && rect(frame).bottom <= rect(title).top + title.getPaddingTop();
    }

    /** Whether a one-line list's rows lie under its focus frame: each as wide as the frame, at its left edge, its name whole. */
    public static boolean underFrame(ViewGroup list, View frame) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (list.getChildAt(i).getWidth() != frame.getWidth() || rect(list.getChildAt(i)).left != rect(frame).left
                    || name.getLayout() == null || name.getLayout().getEllipsisCount(0) > 0) return false;
        }
        return list.getChildCount() > 0;
    }

    /** Digits on the remote's keys (a PIN). */
    public static void type(String digits) {
        for (char c : digits.toCharArray()) press(android.view.KeyEvent.KEYCODE_0 + (c - '0'));
    }

    /** The top page of the home stack. */
    protected static Fragment top() {
        return BaseActivity.getStackManager().getCurrentFragment();
    }

    /** Keys as a hand presses them: the lists drop a repeat of a key sooner than TimingManager's scroll time (wall clock) after it. */
    protected static void keys(int... codes) {
        for (int code : codes) {
            press(code);
            waitOut(TimingManager.getScrollTimeVertical());
        }
    }

    /**
     * A key at a hand's pace that moves the focus; the looper runs until the focus has left the view it was on. A key
     * that moved nothing is pressed once more, as a person does (a column drops keys while its entries are on the way).
     */
    protected static void step(int code) {
        View from = focus();
        for (int i = 0; i < 2; i++) {
            keys(code);
            if (waitFor(() -> focus() != from)) return;
        }
        fail("focus moved by " + android.view.KeyEvent.keyCodeToString(code));
    }

    /** Moves down the home rows to the row with this title. */
    protected static void toRow(String title) {
        RowsSupportFragment page = (RowsSupportFragment) top();
        for (int i = 0; i < 8; i++) {
            int at = page.getSelectedPosition();
            if (at >= 0 && title.equals(((BaseRow) page.getAdapter().get(at)).getRow().title)) return;
            keys(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the side menu and clicks its item with this text (a page, "Настройки" …). */
    protected static Dialog menu(String item) {
        Dialog menu = openMenu();
        for (int i = 0; i < 8 && !texts(menu.getWindow().getDecorView().findFocus()).equals(item + " | "); i++)
            keys(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        keys(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        return menu;
    }

    /** Opens the side menu (LEFT), once it takes keys: it has focused its current page and shown the profile. */
    protected static Dialog openMenu() {
        keys(android.view.KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("menu", waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseMainDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.profile).isShown()));
        return ShadowDialog.getLatestDialog();
    }

    /** MainActivity as the start path opens it, once its first page shows its rows. */
    protected MainActivity home() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        assertTrue("rows", waitFor(() -> top() instanceof RowsSupportFragment && ((RowsSupportFragment) top()).getAdapter() != null
                && ((RowsSupportFragment) top()).getAdapter().size() > 3 && ((RowsSupportFragment) top()).getSelectedPosition() >= 0));
        return main;
    }
}
