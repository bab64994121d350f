/*
 * Fills the base select list with the profile actions, titles it with the profile's name and
 * stores the picked entry before closing. The caller reads getSelect() after the dialog closes; it
 * is null when the dialog was closed without a pick. The profile must be set before show() for the
 * title to appear.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsHandler;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.counters.Metrics;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Actions on one profile of the picker: 0 enter, 1 enter and remember on this device, 2 rename,
 * 3 delete, 4 take a photo (only with a camera). getSelect() is the chosen action.
 */
public class ProfilesActionDialog extends SelectDialog {
    protected Profiles profiles;
    /**
     * Entry picked by the user; null until select runs.
     */
    protected Name select;

    public ProfilesActionDialog(EventsHandler activity) {
        super(activity);
    }

    public void setProfiles(Profiles profiles) {
        this.profiles = profiles;
    }

    public DataObject getSelect() {
        return select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.pageIndex("profile_actions");
        if (valueList != null)
            valueList.getVerticalGridView().setColumnWidth(0); // rows as wide as the list and its focus bar
        TextView title = findViewById(R.id.title);
        // Without a profile the title keeps its layout text; a profile without a name gives an
        // empty name in the text.
        if (title != null && profiles != null)
            title.setText(getContext().getString(R.string.ui_profile_actions_title, profiles.name == null ? "" : profiles.name));
    }

    @Override
    protected void initData() {
        values.clear();
        values.add(new Name(0, getContext().getString(R.string.ui_profile_action_enter)));
        values.add(new Name(1, getContext().getString(R.string.ui_profile_action_enter_save)));
        values.add(new Name(2, getContext().getString(R.string.ui_profile_action_rename)));
        values.add(new Name(3, getContext().getString(R.string.ui_profile_action_delete)));
        // The photo entry is added only with a camera, so the list has 4 or 5 rows; ids stay
        // fixed, so 4 always means photo whatever its row.
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
            values.add(new Name(4, getContext().getString(R.string.ui_profile_action_photo)));
        // valueList can be null here; values is filled anyway and the adapter is left alone.
        if (valueList != null)
            ((DataObjectAdapter) valueList.getAdapter()).setData(values.toArray(new Name[0]));
    }

    @Override
    protected void select(Name data) {
        // Stored before dismiss so code reacting to the close can already read it.
        select = data;
        dismiss();
    }
}
