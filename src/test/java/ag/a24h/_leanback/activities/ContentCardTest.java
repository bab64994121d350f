package ag.a24h._leanback.activities;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.ContentFragment;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Message;
import ag.a24h.api.RowSetsDetail;
import ag.a24h.api.models.History;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.Content;
import ag.common.data.DataObject;
import android.view.View;
import androidx.leanback.app.RowsSupportFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

/** The content card (ContentFragment) opened from the home rows, and what its buttons lead to. */
public class ContentCardTest extends HomeBase {
    MainActivity main;

    /** Opens the card of the given item of the row "Популярное" (101 free film, 102 paid film, 200 serial). */
    private void card(int item) {
        main = home();
        toRow("Популярное");
        for (int i = 0; i < item; i++) press(KEYCODE_DPAD_RIGHT);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("card", waitFor(() -> top() instanceof ContentFragment && buttons().contains("В избранное")
                && !texts(focus()).isEmpty() && buttons().startsWith(texts(focus()))));
    }

    /** Moves down the buttons to the one with this text and clicks it. */
    private void click(String button) {
        while (!texts(focus()).equals(button + " | ")) step(KEYCODE_DPAD_DOWN);
        keys(KEYCODE_DPAD_CENTER);
    }

    private String buttons() {
        return texts(main.findViewById(R.id.buttonList));
    }

    private String card() {
        return texts(top().getView());
    }

    @Test
    public void playStartsTheContent() {
        card(0);
        assertEquals("Смотреть | Трейлер | Похожие | В избранное | ", buttons());
        press(KEYCODE_DPAD_CENTER);
        assertTrue("playing", waitFor(() -> PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod && Content.getCurrentId() == 101));
        // the film watched is "continue watching"; the previews on the way (the channel, the film's trailer) are not
        assertEquals("101@1 ", continueWatching());
    }

    /** Focusing the film's "continue watching" card loads it for the home's preview; the screen stays on the home. */
    @Test
    public void continueWatchingCardDoesNotPlayFullScreenOnFocus() {
        card(0);
        press(KEYCODE_DPAD_CENTER);
        assertTrue("playing", waitFor(() -> ScreenState.isFullScreen() && Content.getCurrentId() == 101));
        continueWatching();
        press(KEYCODE_BACK);
        assertTrue("card again", waitFor(() -> main.findViewById(R.id.home).isShown() && top() instanceof ContentFragment));
        press(KEYCODE_BACK);
        assertTrue("home", waitFor(() -> top() instanceof RowsSupportFragment && ((RowsSupportFragment) top()).getView().hasFocus()));
        menu("Главная");
        assertTrue("history row", waitFor(() -> top() instanceof RowsSupportFragment && texts(top().getView()).contains("Продолжить просмотр")));
        Stream played = Stream.current;
        // from here frames run on the looper's turns, not whole animations at once (Robolectric's default moves the clock
        // on with each frame): the preview's one-second delay, checked on the wall clock, then sees its second go by
        ShadowChoreographer.setPaused(true);
        toRow("Продолжить просмотр");
        assertTrue("preview loaded", waitFor(() -> Stream.current != played));
        pass(1000);
        assertTrue("home stays", !ScreenState.isFullScreen() && main.findViewById(R.id.home).isShown());
    }

    @Test
    public void trailerPlaysAndBackReturnsToTheCard() {
        card(0);
        click("Трейлер");
        // the home preview may have set the trailer type already: BACK needs the trailer full screen
        assertTrue("trailer", waitFor(() -> PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.trailer && ScreenState.isFullScreen()));
        press(KEYCODE_BACK);
        assertTrue("card again: " + top() + " " + ScreenState.isFullScreen(), waitFor(() -> main.findViewById(R.id.home).isShown() && top() instanceof ContentFragment));
    }

    @Test
    public void similarShowsThePanelWhoseItemOpensItsCard() {
        card(0);
        click("Похожие");
        assertTrue("similar", waitFor(() -> texts(main.findViewById(R.id.similar)).contains("Дом у реки") && main.findViewById(R.id.similar).hasFocus()));
        press(KEYCODE_DPAD_CENTER);
        assertTrue("its card", waitFor(() -> BaseActivity.getStackManager().getCount() == 3 && card().startsWith("Дом у реки")));
    }

    /** A paid film offers its purchase; its favourite is added and removed on the server. */
    @Test
    public void favouriteAddsAndRemovesOnTheServer() {
        card(1);
        assertEquals("Купить за 299\u00a0₽ | Трейлер | В избранное | ", buttons());
        click("В избранное");
        assertTrue("added", waitFor(() -> buttons().contains("Из избранного")));
        assertTrue("on the server", favourite("102"));
        press(KEYCODE_DPAD_CENTER);
        assertTrue("removed", waitFor(() -> buttons().contains("В избранное")));
        assertTrue("not on the server", !favourite("102"));
    }

    @Test
    public void seasonsListTheEpisodesAndOnePlays() {
        card(2);
        assertEquals("Смотреть 1 сезон 1 серию | Сезоны | Трейлер | Похожие | В избранное | ", buttons());
        click("Сезоны");
        assertTrue("episodes", waitFor(() -> texts(main.findViewById(R.id.detail)).contains("Серия 2")
                && texts(main.findViewById(R.id.subButtonList)).equals("1 сезон | 2 сезон | ")));
        // the card's frame stands still over the episodes: the list brings the focused one into it
        step(KEYCODE_DPAD_DOWN);
        assertTrue("episode 2 in the frame", waitFor(() -> texts(main.getCurrentFocus()).startsWith("Серия 2")
                && inside(main.getCurrentFocus(), main.findViewById(R.id.focus))));
        keys(KEYCODE_DPAD_CENTER);
        assertTrue("episode 2 plays", waitFor(() -> PlaybackObjectType.getPlaybackObjectType() == PlaybackObjectType.vod && Content.getCurrentId() == 212));
    }

    /** The account's "continue watching" row as the home loads it (content@library …), once a library playback is in it. */
    private static String continueWatching() {
        String[] got = {""};
        boolean[] loading = {false};
        assertTrue("continue watching", waitFor(() -> {
            if (!loading[0]) {
                loading[0] = true;
                RowSetsDetail.Row.load("continue", 0, new RowSetsDetail.Row.Loader() {
                    @Override
                    public void onLoad(RowSetsDetail.Row row) {
                        StringBuilder items = new StringBuilder();
                        for (DataObject item : row.getItems())
                            items.append(((History) item).content.getId()).append(((History) item).library == null ? "" : "@" + ((History) item).library.getId()).append(' ');
                        got[0] = items.toString();
                        loading[0] = false;
                    }

                    @Override
                    public void onError(int code, Message message) {}
                });
            }
            return got[0].contains("@");
        }));
        return got[0];
    }

    private static boolean inside(View view, View frame) {
        int[] at = new int[2], in = new int[2];
        view.getLocationOnScreen(at);
        frame.getLocationOnScreen(in);
        return frame.isShown() && at[0] >= in[0] && at[1] >= in[1]
                && at[0] + view.getWidth() <= in[0] + frame.getWidth() && at[1] + view.getHeight() <= in[1] + frame.getHeight();
    }

    private static boolean favourite(String id) {
        Object[] got = {null};
        Content.Metadata.load(id, 0, new Content.Metadata.Loader() {
            @Override
            public void onLoad(Content.Metadata metadata) {
                got[0] = metadata.favorite == null ? "no" : "yes";
            }

            @Override
            public void onError(int code, Message message) {}
        });
        assertTrue(waitFor(() -> got[0] != null));
        return "yes".equals(got[0]);
    }
}
