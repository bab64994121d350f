package ag.a24h._leanback.activities.search;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertTrue;

import ag.a24h.R;
import ag.a24h._leanback.activities.HomeBase;
import ag.a24h._leanback.activities.MainActivity;
import ag.a24h._leanback.activities.fragments.ContentFragment;
import ag.a24h._leanback.activities.fragments.SearchFragment;
import android.view.View;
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

    /** Types on the keys, each once the one before has reached the field (the keyboard types through the bus, whose deliveries can overtake one another). */
    private static void type(MainActivity main, int... codes) {
        for (int code : codes) {
            String before = texts(main.findViewById(R.id.value));
            keys(code);
            assertTrue("typed", waitFor(() -> !texts(main.findViewById(R.id.value)).equals(before)));
        }
    }

    /** The result shows whole under the keyboard panel while typing, in the focus frame once focused, and opens. */
    @Test
    public void findsByTitleAndOpensTheResult() {
        MainActivity main = open();
        type(main, KEYCODE_C, KEYCODE_T, KEYCODE_D, KEYCODE_T, KEYCODE_H);
        assertTrue("typed", texts(main.findViewById(R.id.value)).startsWith("Север"));
        assertTrue("found", waitFor(() -> texts(main.findViewById(R.id.searchResult)).contains("Северный ветер")));
        View card = (View) main.findViewById(R.id.searchResult).findViewById(R.id.card).getParent();
        assertTrue("whole under the keyboard panel", waitFor(() -> rect(card).top >= rect(main.findViewById(R.id.inputKeyBoard)).bottom
                && rect(card).bottom <= main.getWindow().getDecorView().getHeight()));
        while (!texts(focus()).startsWith("Северный ветер")) step(KEYCODE_DPAD_DOWN); // down the keyboard to the result
        assertTrue("framed", waitFor(() -> framed(main)));
        keys(KEYCODE_DPAD_CENTER);
        assertTrue("its card", waitFor(() -> top() instanceof ContentFragment && texts(top().getView()).startsWith("Северный ветер")));
    }

    @Test
    public void noMatchShowsTheEmptyNotice() {
        MainActivity main = open();
        type(main, KEYCODE_Q, KEYCODE_Q, KEYCODE_Q);
        assertTrue("empty", waitFor(() -> main.findViewById(R.id.searchResultEmpty).isShown()));
    }
}
