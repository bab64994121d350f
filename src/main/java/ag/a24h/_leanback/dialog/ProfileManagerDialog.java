package ag.a24h._leanback.dialog;

import ag.a24h.common.EventsHandler;
import ag.counters.Metrics;

/**
 * Profile management from the profile picker: the settings screen opened at its profiles entry
 * (create, rename, adult flag, avatar, delete). isShow is true while it is open.
 */
public class ProfileManagerDialog extends SettingsDialog {
    /**
     * Settings menu entry of the profiles section.
     */
    public static final long PROFILES = 8;
    public static boolean isShow = false;

    public ProfileManagerDialog(EventsHandler activity) {
        super(activity);
        setStartId(PROFILES);
    }

    @Override
    public void show() {
        isShow = true;
        super.show();
        Metrics.pageIndex("profile_manager");
    }

    @Override
    public void dismiss() {
        isShow = false;
        super.dismiss();
    }

    @Override
    public void dismissQuick() {
        isShow = false;
        super.dismissQuick();
    }
}
