/*
 * Loads the profile list, narrows it through SettingsManager.profilesSelect and shows it in a
 * four-column grid, with currentId choosing the item passed as current. currentId maps the
 * autologin and autosave preferences to an item. A click hands the profile to select, which saves
 * it through ProfileSelect.set. The page closes with update_view only after that save reports
 * back.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h._leanback.settings.tools.SettingsManager;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.system.property.ProfileSelect;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.v4.holders.ProfileHolders;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.counters.Metrics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Profile entered at start (page 501): no automatic entry, one of the profiles, or the last one
 * used. The choice is saved and the page closes.
 */
public class ProfileSelectFragment extends Base24hFragment {
    private RecyclerView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_profile_select, container, false);
        init();

        grid = mMainView.findViewById(R.id.grid);
        // A layout manager is set only when the layout has none.
        if (grid.getLayoutManager() == null)
            grid.setLayoutManager(new GridLayoutManager(mMainView.getContext(), 4));
        load();
        return mMainView;
    }

    private void load() {
        Profiles.list(new Profiles.LoadProfiles() {
            @Override
            public void onLoad(Profiles[] list) {
                // The list can arrive after the fragment has detached; the grid is then left
                // untouched.
                if (getActivity() == null)
                    return;
                // The grid shows profilesSelect's result, not the raw list. currentId searches
                // this result for the "-1" and "-2" ids.
                Profiles[] items = SettingsManager.profilesSelect(list);
                // Only click events select a profile; other focus events are ignored.
                grid.setAdapter(new ApiViewAdapter<>(items, (view, obj, type) -> {
                    if (type == FocusType.click)
                        select((Profiles) obj);
                }, ProfileHolders.class, currentId(items), true));
                grid.requestFocus();
            }

            @Override
            public void onError(int code, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    /**
     * "Last used" when autologin and autosave are on, the device profile with autologin alone,
     * otherwise "no automatic entry".
     */
    private long currentId(Profiles[] items) {
        boolean autologin = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
        boolean autosave = GlobalVar.GlobalVars().getPrefBoolean("autosave", false);
        // Traced: autologin and autosave both on gives "-2"; autologin off gives "-1"; autologin
        // on with autosave off, and a device profile known, gives that profile's id.
        String id = autologin && autosave ? "-2" : "-1";
        if (autologin && !autosave && Device.device != null && Device.device.currentProfile() != null)
            id = Device.device.currentProfile().id;
        // The string ids are compared, but the numeric getId() is returned for the adapter. With
        // no match the first item is used, and 0 when the list is empty.
        for (Profiles item : items)
            if (item.id.equals(id))
                return item.getId();
        return items.length > 0 ? items[0].getId() : 0;
    }

    private void select(Profiles profile) {
        Metrics.event("select_profile", profile.getId());
        // The page closes in the callback, after the choice has been saved, and only if the
        // fragment is still attached.
        ProfileSelect.set(profile, () -> {
            if (getActivity() != null) {
                getActivity().setResult(ActivityResult.update_view.index());
                getActivity().finish();
            }
        });
    }
}
