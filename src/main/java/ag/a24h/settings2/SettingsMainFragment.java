/*
 * Fills the list from SettingsManager.mainMenu and reacts to three events received through
 * onEvent. click_menu starts a new settings activity whose page extra is the row id. select_menu
 * copies the focused row's HTML description into the side panel. update_view rebuilds the rows
 * from mainMenu in the existing adapter.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h._leanback.settings.tools.SettingsManager;
import ag.a24h.common.Base24hFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.counters.Metrics;
import ag.system.ActivityManager;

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

/**
 * Main settings page (page 0): the list of settings sections. A click opens the settings activity
 * on the page named by the row id; the description panel follows the focused row.
 */
public class SettingsMainFragment extends Base24hFragment {
    private RecyclerView list;
    private TextView description;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_main, container, false);
        init();

        list = mMainView.findViewById(R.id.mainList);
        list.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        // This is RestrictionsFragment's list adapter; update_view later casts back to it to
        // replace the rows.
        list.setAdapter(new RestrictionsFragment.ListAdapter(SettingsManager.mainMenu()));
        description = mMainView.findViewById(R.id.description);

        return mMainView;
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        switch (event) {
            case "click_menu":
                SettingsTypeMenu obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null && getActivity() != null) {
                    // The metric name includes the row key; for example, a key "x" logs "click_x"
                    // with the row id.
                    Metrics.event("click_" + obj.key, obj.getId());
                    // каждый раздел - отдельная страница настроек
                    Intent newIntent = new Intent(getActivity(), ActivityManager.settingsActivity);
                    // Only the page is passed on; unlike the payment pages, this activity's extras
                    // are not copied.
                    newIntent.putExtra("page", obj.id);
                    getActivity().startActivityForResult(newIntent, 1);
                }
                break;
            case "select_menu":
                SettingsTypeMenu data = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (data != null && description != null) {
                    // The description is read as HTML, so markup in it is rendered in the side
                    // panel.
                    description.setText(Html.fromHtml(data.description));
                }
                break;
            case "update_view":
                // гость мог войти, а пользователь выйти - список пунктов меняется
                if (list != null && list.getAdapter() != null)
                    ((RestrictionsFragment.ListAdapter) list.getAdapter()).set(SettingsManager.mainMenu());
                break;
        }
    }
}
