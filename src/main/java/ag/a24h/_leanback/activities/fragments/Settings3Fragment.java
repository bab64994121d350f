package ag.a24h._leanback.activities.fragments;

import ag.a24h._leanback.settings.SettingsMainListFragment;

/**
 * The settings screen of the settings dialog (R.id.settings_view): the main settings menu with
 * its section pages, under the name the dialog's layout uses.
 */
public class Settings3Fragment extends SettingsMainListFragment {
}
