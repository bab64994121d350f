/*
 * Builds the language settings list from three parts: the interface language row, one row per
 * place in the audio language order, and one row per place in the subtitle order. The rows come
 * from static builders so the main settings screen can reuse them. getMenu joins them, and the
 * list adapter is refilled on update_view or update_locale. Clicks are routed by row id: 801 opens
 * the interface language dialog, and ids from 810 open the choice for one place in an order.
 * Selection moves show the row's HTML description.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Language;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.settings2.models.SettingsTypeMenuId;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Language page (pages 8 and 9): the interface language, then the audio and subtitle language
 * order. The static lists also feed the language section of the main settings screen.
 */
public class LanguageFragment extends Base24hFragment {
    private RecyclerView list;
    private TextView description;

    /**
     * Sections of the language menu: 801 interface, 802 audio, 803 subtitles.
     */
    public static SettingsTypeMenuId[] getSettingsMainMenu() {
        return new SettingsTypeMenuId[]{
                new SettingsTypeMenuId(801, "language_interface",
                        WinTools.getString(R.string.settings_language_interface),
                        WinTools.getString(R.string.settings_main_language_description)),
                new SettingsTypeMenuId(802, "language_audio",
                        WinTools.getString(R.string.settings_language_audio),
                        WinTools.getString(R.string.settings_language_audio_description)),
                new SettingsTypeMenuId(803, "language_subtitle",
                        WinTools.getString(R.string.settings_language_subtitle),
                        WinTools.getString(R.string.settings_language_subtitle_description)),
        };
    }

    /**
     * One row per place in the audio order, ids from 810; the description is the language chosen
     * for that place. There are as many places as languages to choose from.
     */
    public static SettingsMenu[] getAudioList() {
        ArrayList<SettingsMenu> menu = new ArrayList<>();
        // The length of the list for place 0 sets how many places exist; a null list gives no
        // rows.
        Language.AudioLanguage[] languages = Language.getListAudio(0);
        int count = languages == null ? 0 : languages.length;
        for (int i = 0; i < count; i++) {
            // Example: with three audio languages the rows get ids 810, 811 and 812, titled with
            // places 1 to 3, and each is described by the language currently stored at that place.
            SettingsMenu item = new SettingsMenu(810 + i, "language_audio_item",
                    WinTools.getString(R.string.settings_language_audio_item, i + 1),
                    Language.getAudio(i).getName(), SettingsTypeMenu.MenuType.SELECT);
            menu.add(item);
        }
        return menu.toArray(new SettingsMenu[0]);
    }

    /**
     * Same as getAudioList for subtitles, ids from 820.
     */
    public static SettingsMenu[] getSubtitle() {
        ArrayList<SettingsMenu> menu = new ArrayList<>();
        Language.AudioLanguage[] languages = Language.getListSubtitle(0);
        int count = languages == null ? 0 : languages.length;
        for (int i = 0; i < count; i++) {
            // selectOrder sends every id from 820 upward to subtitles, so audio ids have to stay
            // below 820, which allows at most ten audio places.
            SettingsMenu item = new SettingsMenu(820 + i, "language_subscription_item",
                    WinTools.getString(R.string.settings_language_subtitle_item, i + 1),
                    Language.getSubtitle(i).getName(), SettingsTypeMenu.MenuType.SELECT);
            menu.add(item);
        }
        return menu.toArray(new SettingsMenu[0]);
    }

    private static SettingsTypeMenu[] getMenu() {
        ArrayList<SettingsTypeMenu> menu = new ArrayList<>();
        // Only the interface section row comes from the main menu; the audio and subtitle sections
        // are replaced by their per-place rows.
        menu.add(getSettingsMainMenu()[0]);
        menu.addAll(Arrays.asList(getAudioList()));
        menu.addAll(Arrays.asList(getSubtitle()));
        return menu.toArray(new SettingsTypeMenu[0]);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_language, container, false);
        init();

        list = mMainView.findViewById(R.id.mainList);
        list.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        list.setAdapter(new RestrictionsFragment.ListAdapter(getMenu()));
        description = mMainView.findViewById(R.id.description);
        return mMainView;
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        SettingsTypeMenu obj;
        switch (event) {
            case "click_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                // Only row 801 and rows from 810 react to clicks; any other id is ignored.
                if (obj != null && obj.id == 801)
                    selectLanguage(obj);
                else if (obj != null && obj.id >= 810)
                    selectOrder(obj);
                break;
            case "select_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null && description != null)
                    description.setText(Html.fromHtml(obj.description));
                break;
            case "update_view":
            case "update_locale":
                // The rows are rebuilt from scratch so each place shows the language now stored
                // for it.
                if (list != null && list.getAdapter() != null)
                    ((RestrictionsFragment.ListAdapter) list.getAdapter()).set(getMenu());
                break;
        }
    }

    /**
     * The interface language applies at once: the activity reloads its texts and the callers get
     * update_language so they reload theirs.
     */
    private void selectLanguage(SettingsTypeMenu obj) {
        Language[] languages = Language.getList();
        DialogTools.select(obj.name, languages, (dialog, which) -> {
            if (which >= 0 && which < languages.length) {
                Metrics.event("select_language", languages[which].getId());
                Language.setLanguage(languages[which]);
                if (getActivity() != null)
                    getActivity().setResult(ActivityResult.update_language.index());
                action("updating_locale", 0);
            }
        });
    }

    /**
     * A place of the audio order (ids from 810) or of the subtitle order (ids from 820) takes the
     * language chosen for it, and the rows show the new order.
     */
    private void selectOrder(SettingsTypeMenu obj) {
        // The list for a place comes from the row id's offset: row 812 asks getListAudio(2), and
        // row 821 asks getListSubtitle(1).
        Language.AudioLanguage[] languages = obj.id >= 820 ? Language.getListSubtitle(obj.id - 820) : Language.getListAudio(obj.id - 810);
        DialogTools.select(obj.name, languages, (dialog, which) -> {
            if (which >= 0 && which < languages.length) {
                // The chosen entry stores itself; update_view then redraws the rows so every place
                // shows the new order.
                languages[which].save();
                action("update_view", 0);
            }
        });
    }
}
