package ag.a24h._leanback.activities.search;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertTrue;

import ag.a24h.R;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.activities.fragments.ContentFragment;
import ag.a24h._leanback.activities.fragments.SearchFragment;
import org.junit.Test;

/**
 * Search: the menu's search page, typed on its on-screen keyboard (a hardware key presses the key of the
 * same code: on the Russian layout C T D T H type "север").
 */
public class SearchTest extends HomeBase {
    private MainActivity open() {
        MainActivity main = home();
        menu("Поиск");
        assertTrue("search page", waitFor(() -> top() instanceof SearchFragment));
        assertTrue("keyboard", waitFor(() -> main.findViewById(R.id.keyboard).hasFocus()));
        return main;
    }

    @Test
    public void findsByTitleAndOpensTheResult() {
        MainActivity main = open();
        keys(KEYCODE_C, KEYCODE_T, KEYCODE_D, KEYCODE_T, KEYCODE_H);
        assertTrue("typed", waitFor(() -> texts(main.findViewById(R.id.value)).startsWith("Север")));
        assertTrue("found", waitFor(() -> texts(main.findViewById(R.id.searchResult)).contains("Северный ветер")));
        while (!texts(focus()).startsWith("Северный ветер")) step(KEYCODE_DPAD_DOWN); // down the keyboard to the result
        keys(KEYCODE_DPAD_CENTER);
        assertTrue("its card", waitFor(() -> top() instanceof ContentFragment && texts(top().getView()).startsWith("Северный ветер")));
    }

    @Test
    public void noMatchShowsTheEmptyNotice() {
        MainActivity main = open();
        keys(KEYCODE_Q, KEYCODE_Q, KEYCODE_Q);
        assertTrue("empty", waitFor(() -> main.findViewById(R.id.searchResultEmpty).isShown()));
    }
}
