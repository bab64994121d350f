package ag.a24h.Managers;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import ag.a24h._leanback.TimingManager;
import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.activities.fragments.ContentFragment;
import ag.a24h._leanback.activities.fragments.MainV3Fragment;
import ag.a24h._leanback.dialog.SettingsDialog;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.dialog.TimeZoneDialog;
import ag.a24h.start.StartBase;
import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** DeepLinkManger: a24h://open/... as the launch intent of a new device, then as new intents of the running app. */
public class DeepLinkTest extends StartBase {

    @SuppressWarnings("unchecked")
    private void link(String uri) {
        ((ActivityController<MainActivity>) running.get(running.size() - 1)).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Test
    public void linksOpenTheCardPlayTheChannelGoHomeAndOpenSettings() {
        coldStart();
        open(deepLink("a24h://open/content/101"));
        dialog(TimeZoneDialog.class);
        press(KEYCODE_DPAD_CENTER);
        until(MainActivity.class);
        assertTrue("card of 101", follow(() -> BaseActivity.getStackManager().getCurrentFragment() instanceof ContentFragment
                && screen().contains("Северный ветер")));

        link("a24h://open/channels/4");
        assertTrue("channel 4 full screen", follow(() -> ScreenState.isFullScreen() && ChannelList.getCurrent() != null
                && ChannelList.getCurrent().getId() == 4 && PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.live));
        pass(TimingManager.getTimerPlayback()); // the home preview's timer has run: it must not take the channel over
        assertEquals(4, ChannelList.getCurrent().getId());

        link("a24h://open/home");
        assertTrue("home", follow(() -> !ScreenState.isFullScreen() && BaseActivity.getStackManager().getCurrentFragment() instanceof MainV3Fragment));

        link("a24h://open/settings/6");
        assertTrue("support page", follow(() -> SettingsDialog.IsShow() && screen().contains("Проверить обновления")));
    }
}
