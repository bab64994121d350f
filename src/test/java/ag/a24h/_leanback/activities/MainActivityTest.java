package ag.a24h._leanback.activities;

import static org.junit.Assert.assertTrue;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.ChannelsFragment;
import ag.a24h._leanback.activities.fragments.MainV3Fragment;
import ag.a24h._leanback.dialog.SettingsDialog;
import ag.a24h._leanback.rows.BaseRow;
import ag.a24h.api.RowSets;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: the first row set of the server as the main page, and the side menu that switches pages. */
public class MainActivityTest extends HomeBase {
    @Test
    public void showsTheRowsOfTheFirstRowSet() {
        home();
        MainV3Fragment page = (MainV3Fragment) top();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.getAdapter().size(); i++) rows.add(((BaseRow) page.getAdapter().get(i)).getRow().title);
        assertTrue(rows.toString(), rows.containsAll(List.of("Сейчас в эфире", "Популярное", "Детям", "Категории каналов", "Премьера")));
        assertTrue(texts(page.getView()), texts(page.getView()).contains("Первый тестовый"));
    }

    /**
     * UP on the top row leaves the focus on its card; below it, the focus frame goes round the poster (clear of its title)
     * and the rows above the selected one are not drawn over the preview's block, and back up they show again.
     */
    @Test
    public void upOnTheTopRowKeepsTheFocusAndRowsAboveTheSelectedOneDoNotShow() {
        MainActivity main = home();
        MainV3Fragment page = (MainV3Fragment) top();
        assertTrue(waitFor(() -> texts(focus()).contains("Первый тестовый")));
        View card = focus();
        keys(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("still on the card", focus() == card);
        step(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue("frame round the poster", waitFor(() -> framed(main)));
        View first = page.getVerticalGridView().getLayoutManager().findViewByPosition(0);
        assertTrue("first row hidden", waitFor(() -> page.getSelectedPosition() == 1 && first.getAlpha() == 0f));
        step(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("first row shown", waitFor(() -> page.getSelectedPosition() == 0 && first.getAlpha() == 1f));
    }

    @Test
    public void sideMenuSwitchesPages() {
        home();
        Dialog menu = menu("ТВ-каналы");
        assertTrue("channels", waitFor(() -> top() instanceof ChannelsFragment && texts(top().getView()).contains("Новости 24")));
        assertTrue("menu closed", !menu.isShowing());
        menu("Фильмы");
        assertTrue("films", waitFor(() -> top() instanceof MainV3Fragment && texts(top().getView()).contains("Сериалы")));
        menu("Настройки");
        assertTrue("settings", waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingsDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The side menu's icon column shows each row set's icon, beside its name. */
    @Test
    public void sideMenuIconsStandBesideTheirNames() {
        home();
        Dialog menu = openMenu();
        RecyclerView icons = menu.findViewById(R.id.MenuFragmentDialog).findViewById(androidx.leanback.R.id.browse_grid);
        RecyclerView names = menu.findViewById(R.id.rowSetsList).findViewById(androidx.leanback.R.id.browse_grid);
        for (int i = 0; i < RowSets.getRowSets().length; i++) {
            View row = icons.getLayoutManager().findViewByPosition(i), name = names.getLayoutManager().findViewByPosition(i);
            Rect icon = new Rect(), beside = new Rect();
            assertTrue("icon " + i + " shows", row != null && row.findViewById(R.id.icon).getGlobalVisibleRect(icon) && icon.height() == row.findViewById(R.id.icon).getHeight());
            name.getGlobalVisibleRect(beside);
            assertTrue("icon " + i + " beside its name", beside.top <= icon.centerY() && icon.centerY() <= beside.bottom);
        }
    }
}
