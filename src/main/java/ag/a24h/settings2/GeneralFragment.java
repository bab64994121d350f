/*
 * Runs the general settings list and, on page 120, its advanced list in the same fragment. The
 * page comes from the activity's "page" extra, and update refills the list adapter whenever the
 * page or a value changes. A click on a selection row opens a list dialog whose choice is applied,
 * sent to Metrics and saved to the device. A check event sets a boolean option directly from the
 * event id, and a selection move shows the row's HTML description. Back from the advanced page
 * returns to the starting page instead of leaving.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h._leanback.settings.tools.SettingsManager;
import ag.a24h.api.Device;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.settings.DisplayFormat;
import ag.a24h.api.models.settings.PreviewType;
import ag.a24h.api.models.settings.TimeOut;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.VideoDebugInfo;
import ag.a24h.api.models.system.property.AutoPlayback;
import ag.a24h.api.models.system.property.AutoStart;
import ag.a24h.api.models.system.property.PlayerType;
import ag.a24h.common.Base24hFragment;
import ag.a24h.dialog.DialogTools;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * General settings (page 1) and, on page 120, the advanced settings. Selection rows offer their
 * values in a list dialog; check rows switch their option at once.
 */
public class GeneralFragment extends Base24hFragment {
    private RecyclerView list;
    private TextView description;
    /**
     * Page currently shown; only 120 selects the advanced menu, and any other value selects the
     * general one.
     */
    private int current_page = 1;
    /**
     * The page the fragment opened on; back returns here while another page is shown.
     */
    private int start_page = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_general, container, false);
        init();

        if (getActivity() != null && getActivity().getIntent() != null)
            current_page = getActivity().getIntent().getIntExtra("page", 1);
        start_page = current_page;

        list = mMainView.findViewById(R.id.mainList);
        list.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        // Reuses the list adapter of RestrictionsFragment; update later swaps its rows through
        // set.
        list.setAdapter(new RestrictionsFragment.ListAdapter(getMenu()));
        description = mMainView.findViewById(R.id.description);
        return mMainView;
    }

    private SettingsTypeMenu[] getMenu() {
        // страница 120 - дополнительные настройки
        if (current_page == 120)
            return SettingsManager.getGeneralAdvancedMenu();
        return SettingsManager.getGeneralMenu();
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        SettingsTypeMenu obj;
        switch (event) {
            case "click_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null) {
                    Metrics.event("click_" + obj.key, obj.getId());
                    click(obj);
                }
                break;
            case "check_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null) {
                    // id - новое состояние переключателя: 1 включено, 0 выключено
                    boolean checked = id == 1L;
                    Metrics.event(obj.key, id);
                    // Only these four ids map to an option; other check rows are only counted, yet
                    // they still trigger the device save below.
                    switch (obj.id) {
                        case 107:
                            PreviewType.set(checked);
                            break;
                        case 108:
                            VideoDebugInfo.set(checked);
                            break;
                        case 111:
                            PlayerType.set(checked);
                            break;
                        case 504:
                            AutoStart.set(checked);
                            break;
                    }
                    if (Device.device != null)
                        Device.device.updateSettingsSave(null);
                }
                break;
            case "select_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null && description != null)
                    description.setText(Html.fromHtml(obj.description));
                break;
            case "update_view":
            case "update_locale":
                // A changed value or locale rebuilds the rows so their text matches the current
                // settings.
                update();
                break;
        }
    }

    private void click(SettingsTypeMenu obj) {
        switch (obj.id) {
            case 109:
                // языки - отдельная страница
                openPage(9);
                break;
            case 110:
                // дополнительные настройки - на этой же странице
                current_page = 120;
                // Once current_page differs from start_page, dispatchKeyEvent catches back and
                // returns to the starting page.
                update();
                break;
            case 101:
                // select translates the dialog index into the value's id, so each setter receives
                // the chosen item's id, not its position.
                select(obj, AutoPlayback.getAutoPlaybackList(), (dialog, which) -> AutoPlayback.set((int) which));
                break;
            case 102:
                select(obj, Stream.StreamType.getStreamList(), (dialog, which) -> Stream.setStreamType(which));
                break;
            case 103:
                select(obj, DisplayFormat.getList(), (dialog, which) -> DisplayFormat.setDisplayFormat(which));
                break;
            case 104:
                select(obj, TimeOut.getTimeoutList(), (dialog, which) -> TimeOut.setValue(which));
                break;
        }
    }

    /**
     * Shows the values of a row in a list dialog; the chosen value's id is passed to apply, and
     * the device settings are saved afterwards.
     */
    private void select(SettingsTypeMenu obj, Name[] values, DialogInterface.OnClickListener apply) {
        DialogTools.select(obj.name, values, (dialog, which) -> {
            // An out-of-range index, such as a negative one, is ignored, so nothing is applied,
            // saved or redrawn.
            if (which >= 0 && which < values.length) {
                Metrics.event("select_" + obj.key, values[which].getId());
                // Example: choosing the second of two values with ids 5 and 7 passes 7 to apply,
                // cast to int.
                apply.onClick(dialog, (int) values[which].getId());
                if (Device.device != null)
                    Device.device.updateSettingsSave(null);
                update();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // назад из дополнительных настроек - к общим
        if (event.getAction() == KeyEvent.ACTION_DOWN && GlobalVar.isBack(event) && current_page != start_page) {
            current_page = start_page;
            update();
            // Consumes the key, so the back press does not go further to the activity.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void openPage(int page) {
        if (getActivity() != null) {
            Intent newIntent = new Intent(getActivity(), ActivityManager.settingsActivity);
            newIntent.putExtra("page", page);
            // Languages open in a new settings activity with page 9, started for a result with
            // request code 1.
            getActivity().startActivityForResult(newIntent, 1);
        }
    }

    private void update() {
        // Does nothing until the list and its adapter exist.
        if (list != null && list.getAdapter() != null)
            ((RestrictionsFragment.ListAdapter) list.getAdapter()).set(getMenu());
    }
}
