package ag.a24h.Managers;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import ag.a24h._leanback.TimingManager;
import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.activities.fragments.ContentFragment;
import ag.a24h._leanback.activities.fragments.MainV3Fragment;
import ag.a24h._leanback.dialog.SettingsDialog;
import ag.a24h._leanback.playback.PlaybackTest;
import ag.a24h._leanback.playback.dialog.EpgPlayDialog;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.R;
import ag.a24h.api.Users;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.dialog.NetworkConnectionErrorDialog;
import ag.a24h.dialog.PasswordDialog;
import ag.a24h.dialog.TimeZoneDialog;
import ag.a24h.start.StartBase;
import ag.common.tools.GlobalVar;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** DeepLinkManger: a24h://open/... as the launch intent of a new device, then as new intents of the running app. */
public class DeepLinkTest extends StartBase {

    @SuppressWarnings("unchecked")
    private void link(String uri) {
        ((ActivityController<MainActivity>) running.get(running.size() - 1)).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** A new device started from the link: past the time zone, home shows the card of content 101. */
    private void startsOnTheCardOf101(String uri) {
        coldStart();
        open(deepLink(uri));
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        assertTrue("card of 101", follow(() -> BaseActivity.getStackManager().getCurrentFragment() instanceof ContentFragment
                && screen().contains("Северный ветер")));
    }

    /** The channel plays full screen under the guide, which has the focus in its channels and shows the channel's programmes. */
    private boolean underTheGuide(long channel, String name) {
        if (!(top() instanceof MainActivity) || !EpgPlayDialog.isShow || !PlaybackTest.playing(channel)) return false;
        MainActivity main = (MainActivity) top();
        View channels = main.getSupportFragmentManager().findFragmentById(R.id.epg_channels).getView();
        View programmes = main.getSupportFragmentManager().findFragmentById(R.id.epg_schedules).getView();
        return channels.hasFocus() && name.equals(((TextView) programmes.findViewById(R.id.channel_title)).getText().toString());
    }

    @Test
    public void linksOpenTheCardPlayTheChannelGoHomeAndOpenSettings() {
        startsOnTheCardOf101("a24h://open/content/101");

        link("a24h://open/channels/4");
        assertTrue("channel 4 full screen", follow(() -> ScreenState.isFullScreen() && ChannelList.getCurrent() != null
                && ChannelList.getCurrent().getId() == 4 && PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live));
        pass(TimingManager.getTimerPlayback()); // the home preview's timer has run: it must not take the channel over
        assertEquals(4, ChannelList.getCurrent().getId());

        link("a24h://open/live/4");
        assertTrue("channel 4 under the guide, focused in its channels", follow(() -> underTheGuide(4, "Детский")));
        press(KEYCODE_BACK);

        // the app started from the 18+ channel's link, its guard on and no PIN entered: the keypad opens over the guide and
        // takes the PIN, then the channel plays under the guide, which lists the channels with it focused
        close();
        coldStart();
        open(deepLink("a24h://open/live/5"));
        dialog(TimeZoneDialog.class);
        GlobalVar.GlobalVars().setPrefBoolean(ParentalSettings.PREF_ON, true);
        ParentalSettings.ageAgeAccess(true, null);
        AgeTime.clearAccessTime();
        press(KEYCODE_DPAD_CENTER);
        assertTrue("PIN over the guide", follow(() -> EpgPlayDialog.isShow && ShadowDialog.getLatestDialog() instanceof PasswordDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        HomeBase.type(Users.user.parental_code);
        assertTrue("channel 5 under the guide, focused in its channels", follow(() -> underTheGuide(5, "Ночной клуб")));
        press(KEYCODE_BACK);

        link("a24h://open/home");
        assertTrue("home", follow(() -> !ScreenState.isFullScreen() && BaseActivity.getStackManager().getCurrentFragment() instanceof MainV3Fragment));

        link("a24h://open/settings/6");
        assertTrue("support page", follow(() -> SettingsDialog.IsShow() && screen().contains("Проверить обновления")));
    }

    /** The update link runs once: "later" on the start screen goes on to home, and no later screen of the start offers it again. */
    @Test
    public void updateLinkOffersTheUpdateOnce() {
        coldStart();
        open(deepLink("a24h://open/update"));
        dialog(NetworkConnectionErrorDialog.class);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_DOWN);
        press(KEYCODE_DPAD_CENTER);
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        pass(500); // home runs its intent's link 500 ms after it is made
        assertEquals("offered once", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NetworkConnectionErrorDialog).count());
    }

    /** The video link's content is looked up before the start screen hands the link on: home opens that content's card. */
    @Test
    public void videoLinkOpensItsContentsCard() {
        startsOnTheCardOf101("a24h://open/video/7001");
    }

    /** The promo-key link's key is accepted once and refused on a second try. */
    @Test
    public void promoKeyLinkIsAcceptedOnceThenRefused() {
        coldStart();
        open(deepLink("a24h://open/promo_key/1"));
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        assertTrue("accepted", follow(() -> screen().contains("Промокод активирован")));
        press(KEYCODE_DPAD_CENTER);
        link("a24h://open/promo_key/1");
        assertTrue("refused", follow(() -> screen().contains("Промокод уже активирован")));
    }
}
