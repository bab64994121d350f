package ag.a24h._leanback.playback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ag.a24h.AppTest;
import ag.a24h.Managers.AuthManager;
import ag.a24h._leanback.activities.BaseActivity;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h.R;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.dialog.PlaybackErrorDialog;
import ag.a24h._leanback.playback.controls.PlayerButtonsFragment;
import ag.a24h._leanback.playback.controls.SeekBarFragment;
import ag.a24h._leanback.playback.dialog.EpgPlayDialog;
import ag.a24h._leanback.playback.dialog.FavoriteDialog;
import ag.a24h._leanback.playback.players.PlayerBase;
import ag.a24h._leanback.playback.players.PlayerExo;
import ag.a24h._leanback.playback.players.PlayerIJK;
import ag.a24h._leanback.playback.players.PlayerSelector;
import ag.a24h._leanback.playback.players.PlayerValvoro;
import ag.a24h._leanback.playback.players.PlayerVideo;
import ag.a24h._leanback.playback.players.ad.AdOverlay;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.ApiTest;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.TimeOut;
import ag.a24h.api.models.system.property.PlayerType;
import ag.a24h.api.v3.ChannelList;
import ag.advertising.AdManager;
import ag.service.PlaybackOptions;
import ag.a24h.dialog.AgreementDialog;
import ag.a24h.dialog.PasswordDialog;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.VideoView;
import androidx.leanback.app.RowsSupportFragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import stub.server.StubServer;

/** Live playback through MainActivity's PlaybackManagerFragment, on the stand-in server's streams. */
public class PlaybackTest extends AppTest {
    static final String PHONE = "79990000000";

    /** Signs the demo account in through the app's own calls, loads the start data and opens MainActivity. */
    public static MainActivity home() {
        boolean[] done = new boolean[1];
        ApiTest.sendCode(PHONE);
        assertNotNull(ApiTest.token(PHONE, StubServer.lastCode(PHONE)).await());
        AuthManager.deviceCheck(null, () -> done[0] = true);
        assertTrue("device", waitFor(() -> done[0]));
        done[0] = false;
        Profiles.list(new Profiles.LoadProfiles() {
            public void onLoad(Profiles[] p) { p[0].setProfile(null); GlobalDataLoader.getInstance().start(new DataLoader.Loader() {
                public void onLoad() { done[0] = true; }
                public void onInfo(String s) { }
                public void onError(int c, Message m) { fail("data " + c); }
            }); }
            public void onError(int c, Message m) { fail("profiles " + c); }
        });
        assertTrue("data", waitFor(() -> done[0]));
        // the account's welcome message would pop up a minute after MainActivity shows (the looper's clock
        // runs far ahead of the wall clock while a player plays) and take the keys: read it away (as HomeBase)
        HomeBase.readMessages();
        // statics outlive Robolectric's application: a fresh start has no alert up, and an ad break
        // was just shown (channels start without one; AdBreakTest asks for one)
        ag.a24h.dialog.DialogTools.setAlertDialog(null);
        ag.a24h.Managers.DeepLinkManger.setIsUse(false); // as Login2Activity's start does
        AdManager.setLastTimeAdvertising(System.currentTimeMillis());
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // channels start from the home screen once it shows its rows
        assertTrue("rows", waitFor(() -> BaseActivity.getStackManager().getCurrentFragment() instanceof RowsSupportFragment
                && ((RowsSupportFragment) BaseActivity.getStackManager().getCurrentFragment()).getSelectedPosition() >= 0));
        return main;
    }

    /** Starts a channel full screen as a channel card does, and waits until a player plays the stream the server gave. */
    public static void play(long channelId) {
        ChannelList channel = ChannelList.get(channelId);
        GlobalVar.GlobalVars().action("start_object", channel.getId(), channel);
        assertTrue("channel " + channelId, waitFor(() -> playing(channelId)));
    }

    public static boolean playing(long channelId) {
        PlayerBase holder = PlayerSelector.getPlayerSelector().getVideoHolder();
        return ScreenState.isFullScreen() && ChannelList.getCurrent() != null && ChannelList.getCurrent().getId() == channelId
                && holder != null && holder.isPlaying();
    }

    public static Player exo(Activity activity) {
        StyledPlayerView view = activity.findViewById(ag.a24h.R.id.Video);
        return view == null ? null : view.getPlayer();
    }

    public static String exoUri(Activity activity) {
        Player player = exo(activity);
        return player == null || player.getCurrentMediaItem() == null ? null : player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void liveChannelSwitches() {
        MainActivity main = home();
        // the standard player (player_type off) gets the stream the server gave
        play(4);
        assertTrue(PlayerSelector.getPlayerSelector().getVideoHolder() instanceof PlayerVideo);
        VideoView video = main.findViewById(R.id.Video);
        assertEquals("http://127.0.0.1:18024/media/live/4/index.m3u8", shadowOf(video).getVideoURIString());
        // the setting switched to the alternative player: ExoPlayer takes the channel over
        PlayerType.set(true);
        GlobalVar.GlobalVars().action("update_player", 0);
        assertTrue("exo", waitFor(() -> PlayerSelector.getPlayerSelector().getVideoHolder() instanceof PlayerExo && playing(4)));
        assertEquals("http://127.0.0.1:18024/media/live/4/index.m3u8", exoUri(main));
        // channel up in the channel's category (Детские: only 4) wraps to itself; number entry goes to 1
        press(KeyEvent.KEYCODE_1);
        assertTrue("number", waitFor(() -> playing(1)));
        assertEquals("http://127.0.0.1:18024/media/live/1/index.m3u8", exoUri(main));
        press(KeyEvent.KEYCODE_CHANNEL_UP);
        assertTrue("up", waitFor(() -> playing(2)));
        assertTrue(PlayerSelector.getPlayerSelector().getVideoHolder() instanceof PlayerValvoro);
        // the live SDK plays its pre-roll first, and the keys wait meanwhile
        assertTrue("pre-roll", waitFor(() -> AdOverlay.adShow));
        assertTrue("pre-roll over", waitFor(() -> !AdOverlay.adShow));
        press(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertTrue("down", waitFor(() -> playing(1)));
    }

    /** Channel keys in quick turns (up, down, up): the channel they end on starts. */
    @Test
    public void quickChannelKeysStartTheLastOne() {
        home();
        play(1);
        press(KeyEvent.KEYCODE_CHANNEL_UP);
        press(KeyEvent.KEYCODE_CHANNEL_DOWN);
        press(KeyEvent.KEYCODE_CHANNEL_UP);
        assertTrue("up", waitFor(() -> playing(2)));
    }

    @Test
    public void sdkPlayerAndIjkStartPauseStop() {
        PlayerType.set(true);
        home();
        // channel 2 is played by the live SDK, after the pre-roll its config names (keys wait meanwhile)
        play(2);
        PlayerBase valvoro = PlayerSelector.getPlayerSelector().getVideoHolder();
        assertTrue(valvoro instanceof PlayerValvoro);
        assertTrue("pre-roll", waitFor(() -> AdOverlay.adShow));
        assertTrue("pre-roll over", waitFor(() -> !AdOverlay.adShow));
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue("sdk paused", waitFor(() -> !valvoro.isPlaying()));
        // the UDP stream type on an old Android (below max_ijk_sdk) is played by ijkplayer
        Stream.setStreamType(3);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            play(1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        PlayerBase ijk = PlayerSelector.getPlayerSelector().getVideoHolder();
        assertTrue(ijk instanceof PlayerIJK);
        assertFalse("sdk player stopped", valvoro.isAdded());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue("ijk paused", waitFor(() -> !ijk.isPlaying()));
        play(4);
        assertTrue(PlayerSelector.getPlayerSelector().getVideoHolder() instanceof PlayerExo);
        assertFalse("ijk stopped", ijk.isAdded() || ijk.isPlaying());
    }

    @Test
    public void epgStartsChannelThenArchive() {
        PlayerType.set(true);
        MainActivity main = home();
        play(1);
        press(KeyEvent.KEYCODE_DPAD_UP);
        android.view.View channels = main.getSupportFragmentManager().findFragmentById(R.id.epg_channels).getView();
        assertTrue("epg on channel 1", waitFor(() -> EpgPlayDialog.isShow && channels.hasFocus()));
        // left to the categories (on 1's "news"), up to "all channels", go right into its channels (1, 2, 4, 5, 3), pick 4
        move(KeyEvent.KEYCODE_DPAD_LEFT);
        move(KeyEvent.KEYCODE_DPAD_UP);
        move(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("all channels", waitFor(() -> HomeBase.texts(channels).contains("Ночной клуб")));
        // the column selects the playing channel 200 ms after it takes the focus, then focuses its row
        move(KeyEvent.KEYCODE_DPAD_RIGHT);
        pass(210);
        while (!HomeBase.texts(focus()).startsWith("Детский")) move(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("epg channel", waitFor(() -> playing(4) && !EpgPlayDialog.isShow));
        assertEquals("http://127.0.0.1:18024/media/live/4/index.m3u8", exoUri(main));
        // the previous programme comes from the archive: MEDIA_PREVIOUS steps back from 4's programme on air, once it has come
        assertTrue("on air", waitFor(() -> ScheduleContent.getScheduleContentCurrent() != null && ScheduleContent.getScheduleContentCurrent().channel_id == 4));
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertTrue("archive", waitFor(() -> String.valueOf(exoUri(main)).contains("/media/vod/")));
        assertFalse(ChannelList.playbackLive);
    }

    @Test
    public void epgProgrammeColumnPlaysAPastProgrammeFromTheArchive() {
        PlayerType.set(true);
        MainActivity main = home();
        play(4);
        // UP opens the guide on the playing channel, focused in its category's channels: the programme column lists 4's programmes
        press(KeyEvent.KEYCODE_DPAD_UP);
        android.view.View column = main.getSupportFragmentManager().findFragmentById(R.id.epg_schedules).getView();
        androidx.recyclerview.widget.RecyclerView programmes = column.findViewById(androidx.leanback.R.id.browse_grid);
        assertTrue("programmes of 4", waitFor(() -> EpgPlayDialog.isShow && "Детский".equals(((android.widget.TextView) column.findViewById(R.id.channel_title)).getText().toString())
                && programmes.getAdapter().getItemCount() > 0));
        pastProgramme(column);
        assertTrue("archive", waitFor(() -> playing(4) && !EpgPlayDialog.isShow && String.valueOf(exoUri(main)).contains("/media/vod/")));
        assertFalse(ChannelList.playbackLive);
    }

    /** Right into the guide's programme column (the programme on air), up to the one before it, CENTER. */
    static void pastProgramme(android.view.View column) {
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("column", waitFor(column::hasFocus));
        move(KeyEvent.KEYCODE_DPAD_UP);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void epgProgrammeColumnAsksForThePinAndOffersPackets() {
        PlayerType.set(true);
        MainActivity main = home();
        play(5); // the 18+ channel plays while the guard is off; then it is turned on
        GlobalVar.GlobalVars().setPrefBoolean(ParentalSettings.PREF_ON, true);
        ParentalSettings.ageAgeAccess(true, null);
        AgeTime.clearAccessTime();
        press(KeyEvent.KEYCODE_DPAD_UP); // the guide on 5, among all channels (1, 2, 4, 5, 3)
        android.view.View column = main.getSupportFragmentManager().findFragmentById(R.id.epg_schedules).getView();
        androidx.recyclerview.widget.RecyclerView programmes = column.findViewById(androidx.leanback.R.id.browse_grid);
        assertTrue("programmes of 5", waitFor(() -> EpgPlayDialog.isShow && programmes.getAdapter().getItemCount() > 0));
        pastProgramme(column);
        assertTrue("pin asked", waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing()));
        press(KeyEvent.KEYCODE_BACK);
        // back to the channels, down to the paid 3: its past programme offers its packets
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && column.hasFocus()));
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(waitFor(() -> !column.hasFocus()));
        move(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue("programmes of 3", waitFor(() -> "Кино HD".equals(((android.widget.TextView) column.findViewById(R.id.channel_title)).getText().toString())
                && programmes.getAdapter().getItemCount() > 0));
        pastProgramme(column);
        assertTrue("pay", waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void controlsPauseAndSeek() {
        PlayerType.set(true);
        MainActivity main = home();
        play(1);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue("paused", waitFor(() -> !exo(main).getPlayWhenReady()));
        assertFalse(PlaybackManagerFragment.isPlay());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // the player's one-second timer has sent its position, which the seek bar starts from
        assertTrue("resumed", waitFor(() -> playing(1) && main.findViewById(R.id.player_controls).isShown() && PlaybackManagerFragment.getSelf().progress > 0));
        press(KeyEvent.KEYCODE_BACK); // hides the controls the pause button showed
        // left opens the seek bar once the controls are gone and the seek bar has not just closed
        assertTrue("controls hidden", waitFor(() -> !main.findViewById(R.id.player_controls).isShown() && SeekBarFragment.isHideTime()));
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("seek bar", waitFor(() -> focus() != null && focus().getId() == R.id.time_line_focus));
        // each further left goes 10 s back; the target plays from the archive
        for (int i = 0; i < 8; i++) press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("seek", waitFor(() -> String.valueOf(exoUri(main)).contains("/media/vod/")));
    }

    @Test
    public void restrictedAndPaidChannels() {
        PlayerType.set(true);
        MainActivity main = home();
        // the restriction as the settings turn it on: PIN protection, 18+ channels guarded
        GlobalVar.GlobalVars().setPrefBoolean(ParentalSettings.PREF_ON, true);
        ParentalSettings.ageAgeAccess(true, null);
        AgeTime.clearAccessTime();
        play(1);
        ChannelList adult = ChannelList.get(5);
        GlobalVar.GlobalVars().action("start_object", adult.getId(), adult);
        assertTrue("pin asked", waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing()));
        HomeBase.type("0000");
        // the dialog closes as it checks the PIN (PasswordDialog.parentControl)
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("a wrong PIN does not start it", 1, ChannelList.getCurrent().getId());
        GlobalVar.GlobalVars().action("start_object", adult.getId(), adult);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        HomeBase.type("1234");
        assertTrue("adult", waitFor(() -> playing(5)));
        ImageView age = main.findViewById(R.id.age_image);
        assertTrue("18+ badge", waitFor(() -> age.getDrawable() != null
                && age.getDrawable().getConstantState() == main.getResources().getDrawable(R.drawable.age18).getConstantState()));
        // a paid channel offers its packets; buying one is answered unpaid and the channel does not start
        ChannelList paid = ChannelList.get(3);
        GlobalVar.GlobalVars().action("start_object", paid.getId(), paid);
        assertTrue("pay", waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing()
                && inGrid(focus())));
        pass(60); // the list takes the focus back to its first item 50 ms after the items arrive (PayDialog.show)
        move(KeyEvent.KEYCODE_DPAD_RIGHT); // the purchase "Кино"
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("agreement", waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog && focus() != null));
        press(KeyEvent.KEYCODE_DPAD_CENTER); // accept
        assertTrue("refused", waitFor(() -> shows(main, "Оплата не прошла")));
        assertEquals(5, ChannelList.getCurrent().getId());
    }

    /** Opens the controls' buttons (unless shown) and clicks the one with the id. */
    static void button(MainActivity main, int id) {
        if (!main.findViewById(R.id.pause_button).isShown()) press(KeyEvent.KEYCODE_DPAD_CENTER);
        // the row takes the focus a moment after it shows (the app's actions go through a thread)
        assertTrue("buttons", waitFor(() -> main.getCurrentFocus() != null
                && main.getCurrentFocus().getParent() == main.findViewById(R.id.pause_button).getParent()));
        for (int i = 0; i < 4 && main.getCurrentFocus().getId() != R.id.pause_button; i++) move(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 5 && main.getCurrentFocus().getId() != id; i++) move(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(id, main.getCurrentFocus().getId());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Whether the player's track selection overrides a track of the type in the language. */
    static boolean selected(Player player, int type, String language) {
        for (com.google.android.exoplayer2.trackselection.TrackSelectionOverride o : player.getTrackSelectionParameters().overrides.values())
            if (o.getType() == type) for (int i : o.trackIndices) if (language.equals(o.mediaTrackGroup.getFormat(i).language)) return true;
        return false;
    }

    @Test
    public void tracksAndFavourites() {
        // Robolectric has no decoders: a silent AAC decoder lets the player take the sound track chosen
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).setIsEncoder(false).build()).build());
        ShadowMediaCodec.addDecoder("test.aac.decoder", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> { }));
        MediaCodecUtil.clearDecoderInfoCache(); // the player's list of decoders outlives a test
        try {
            tracksAndFavouritesOnPlayer();
        } finally {
            MediaCodecUtil.clearDecoderInfoCache();
        }
    }

    void tracksAndFavouritesOnPlayer() {
        PlayerType.set(true);
        MainActivity main = home();
        play(1);
        // the subtitles and the sound the stream offers (Russian both) are chosen on the player, once it has found them
        assertTrue("tracks", waitFor(() -> !PlaybackOptions.getSubtitleTracks().isEmpty()));
        tracks(main);
        move(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(waitFor(() -> focusIn(main, R.id.valueList2)));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("subtitles", waitFor(() -> selected(exo(main), C.TRACK_TYPE_TEXT, "ru")));
        tracks(main);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("audio", waitFor(() -> selected(exo(main), C.TRACK_TYPE_AUDIO, "ru")));
        // favourites: the channel is added, then removed
        button(main, R.id.add);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof FavoriteDialog && focusIn(main, R.id.valueList1)));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // the dialog stays: the channel moves to its second panel, which removes
        String channel = main.getString(R.string.player_fav_channel);
        assertTrue("added", waitFor(() -> ChannelList.get(1).isFav() && HomeBase.texts(ShadowDialog.getLatestDialog().findViewById(R.id.valueList2)).contains(channel)));
        move(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(waitFor(() -> focusIn(main, R.id.valueList2)));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("removed", waitFor(() -> !ChannelList.get(1).isFav()));
    }

    static void tracks(MainActivity main) {
        button(main, R.id.settings);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PlayerButtonsFragment.TracksDialog && ShadowDialog.getLatestDialog().isShowing()
                && focusIn(main, R.id.valueList1)));
    }

    /** Whether the view is an entry of a row of cards, or inside one. */
    static boolean inGrid(android.view.View v) {
        for (; v != null && v.getParent() instanceof android.view.View; v = (android.view.View) v.getParent())
            if (v.getParent() instanceof androidx.leanback.widget.HorizontalGridView) return true;
        return false;
    }

    /** Whether the focus is on an entry of the dialog's list (the list itself takes it before its entries are laid out). */
    static boolean focusIn(MainActivity main, int list) {
        android.view.View grid = ((ag.a24h.widgets.VerticalGrid) main.getSupportFragmentManager().findFragmentById(list)).getVerticalGridView();
        for (android.view.View v = focus(); v != null && v != grid; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null)
            if (v.getParent() == grid) return true;
        return false;
    }

    @Test
    public void inactivityPausesAndErrorDialogRestartsOrLeaves() {
        PlayerType.set(true);
        TimeOut.setValue(1);
        MainActivity main = home();
        play(1);
        // an hour and a minute without a key: the player pauses and asks whether to go on
        TimeoutControl.idleStart -= 61 * 60_000L; // the last key was pressed 61 minutes ago (wall clock)
        assertTrue("timeout", waitFor(() -> !exo(main).getPlayWhenReady() && shows(ShadowDialog.getLatestDialog(), main.getString(R.string.settings_video_timeout_message))
                && focus() != null));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("continued", waitFor(() -> playing(1)));
        // a broken stream: the error dialog; "restart" plays the channel again
        try {
            StubServer.setStreamFailing(4, true);
            playAndWaitForError(4);
            StubServer.setStreamFailing(4, false);
            press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue("restarted", waitFor(() -> playing(4) && !ShadowDialog.getLatestDialog().isShowing()));
            // another broken one: "to the main screen" leaves the full screen
            StubServer.setStreamFailing(1, true);
            playAndWaitForError(1);
            move(KeyEvent.KEYCODE_DPAD_DOWN);
            press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue("left", waitFor(() -> !ScreenState.isFullScreen()));
        } finally {
            StubServer.setStreamFailing(4, false);
            StubServer.setStreamFailing(1, false);
        }
    }

    static void playAndWaitForError(long id) {
        ChannelList channel = ChannelList.get(id);
        GlobalVar.GlobalVars().action("start_object", channel.getId(), channel);
        assertTrue("error dialog", waitFor(() -> ShadowDialog.getLatestDialog() instanceof PlaybackErrorDialog && ShadowDialog.getLatestDialog().isShowing()
                && focus() != null));
    }

    static boolean shows(android.app.Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a shown view under root shows text. */
    static boolean shows(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) if (v.isShown()) return true;
        return false;
    }
}
