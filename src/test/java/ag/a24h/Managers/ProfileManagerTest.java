package ag.a24h.Managers;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import ag.a24h.R;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.activities.ProfileActivity;
import ag.a24h._leanback.dialog.AvatarCategoriesDialog;
import ag.a24h._leanback.dialog.ConfirmDialog;
import ag.a24h._leanback.dialog.ProfileManagerDialog;
import ag.a24h._leanback.dialog.ProfilesActionDialog;
import ag.a24h.api.ApiTest;
import ag.a24h.api.Profiles;
import ag.a24h.dialog.AgeDialog;
import ag.a24h.dialog.ChangeNameDialog;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h.start.StartBase;
import android.content.Intent;
import android.widget.ImageView;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The profiles screen (ProfileActivity, ProfilesFragment) with ProfileManager's wizard: add, rename, delete, select. */
public class ProfileManagerTest extends StartBase {

    private static List<String> texts() {
        return Arrays.asList(screen().split(" \\| "));
    }

    /** A new account's profiles screen. */
    private void profiles() {
        coldStart();
        ApiTest.signIn(ApiTest.newPhone());
        boolean[] signedIn = {false};
        AuthManager.deviceCheck(null, () -> signedIn[0] = true);
        assertTrue(waitFor(() -> signedIn[0]));
        // as the start opens it for an account to choose a profile in (Login2Activity.startProfile)
        open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("FirstStart", true));
        assertTrue("list", follow(() -> texts().contains("Основной") && texts().contains("Добавить профиль")));
        waitOut(500); // the list takes no keys for 500 ms after it loads (and after each reload)
    }

    @Test
    public void profilesScreenAddsRenamesDeletesAndSelects() {
        profiles();

        // add: name, avatar, age
        press(KEYCODE_DPAD_RIGHT);
        press(KEYCODE_DPAD_CENTER);
        ChangeNameDialog name = dialog(ChangeNameDialog.class);
        waitOut(500); // the dialog drops the keys of its first 500 ms
        move(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("a letter", waitFor(() -> !name.getValue().isEmpty())); // the keyboard types through the bus
        String added = name.getValue();
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        dialog(AvatarCategoriesDialog.class);
        assertTrue("an avatar", waitFor(() -> focus() instanceof ImageView));
        press(KEYCODE_DPAD_CENTER);
        dialog(AgeDialog.class);
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("added", follow(() -> texts().contains(added) && texts().contains("Основной")));
        waitOut(500);

        // rename (long click on the new profile, 3rd action): one more letter
        longPress();
        ProfilesActionDialog actions = dialog(ProfilesActionDialog.class);
        // the rows, "Войти и запомнить на устройстве" among them, fill the list under its focus bar
        assertTrue(waitFor(() -> HomeBase.underFrame(actions.findViewById(R.id.valueList).findViewById(androidx.leanback.R.id.browse_grid), actions.findViewById(R.id.list_focus))));
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        ChangeNameDialog rename = dialog(ChangeNameDialog.class);
        waitOut(500);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("one more letter", waitFor(() -> rename.getValue().length() > added.length()));
        String renamed = rename.getValue();
        assertTrue(renamed.startsWith(added));
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("renamed", follow(() -> texts().contains(renamed) && !texts().contains(added)));
        waitOut(500);

        // delete (4th action), confirmed
        longPress();
        dialog(ProfilesActionDialog.class);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        dialog(ConfirmDialog.class);
        moveTo("button_ok", KEYCODE_DPAD_LEFT);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("deleted", follow(() -> !texts().contains(renamed) && texts().contains("Основной")));

        // select: the profile's data loads and the home screen opens
        waitOut(500);
        press(KEYCODE_DPAD_LEFT);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        assertEquals("Основной", Profiles.current.name);
    }

    /** A profile without a name: the server refuses it, and its message shows on the profiles screen. */
    @Test
    public void profileWithoutANameShowsTheServersMessage() {
        profiles();
        press(KEYCODE_DPAD_RIGHT);
        press(KEYCODE_DPAD_CENTER);
        dialog(ChangeNameDialog.class);
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        AvatarCategoriesDialog avatars = dialog(AvatarCategoriesDialog.class);
        assertTrue(follow(() -> avatars.getCurrentFocus() instanceof ImageView));
        press(KEYCODE_DPAD_CENTER);
        dialog(AgeDialog.class);
        moveTo("btnNext", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        // the message line (not the name dialog, whose title is the same text)
        assertTrue(follow(() -> HomeBase.texts(top().findViewById(ag.a24h.R.id.messageFragment)).contains("Введите имя профиля")));
    }

    /** The profile settings (the screen's "Настройки"): a profile's row "Сменить аватар" gives it another picture. */
    @Test
    public void profileSettingsChangeTheAvatar() {
        profiles();
        moveTo("btnSettings", KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        dialog(ProfileManagerDialog.class);
        pressUntil(KEYCODE_DPAD_RIGHT, "Основной"); // the profiles column
        pressUntil(KEYCODE_DPAD_RIGHT, "Переименовать"); // its rows
        waitOut(500);
        pressUntil(KEYCODE_DPAD_DOWN, "Сменить аватар");
        press(KEYCODE_DPAD_CENTER);
        AvatarCategoriesDialog avatars = dialog(AvatarCategoriesDialog.class);
        assertTrue(follow(() -> avatars.getCurrentFocus() instanceof ImageView));
        press(KEYCODE_DPAD_RIGHT); // the second picture
        press(KEYCODE_DPAD_CENTER);
        assertTrue(follow(() -> !avatars.isShowing()));
        ApiTest.Got<Profiles[]> list = new ApiTest.Got<>();
        Profiles.list(new Profiles.LoadProfiles() {
            @Override public void onLoad(Profiles[] p) { list.ok(p); }
            @Override public void onError(int c, ag.a24h.api.Message m) { list.fail(c, m); }
        });
        assertTrue(list.await()[0].icon.endsWith("avatar/2.png"));
    }


    /** Presses key until the focused view shows text (a column takes no keys for a moment after it changes). */
    private void pressUntil(int key, String text) {
        for (int i = 0; i < 5; i++) {
            press(key);
            if (waitFor(() -> HomeBase.texts(focus()).contains(text))) return;
        }
        fail("focus on " + text);
    }
}
