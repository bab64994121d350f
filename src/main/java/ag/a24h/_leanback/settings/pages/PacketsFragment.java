package ag.a24h._leanback.settings.pages;

import ag.a24h._leanback.activities.fragments.settings.extend.SettingsPacketsFragment;

/**
 * The packets pane of the settings sections (ids 201, 202, 205, 210): the same packets page as
 * the packets dialog shows.
 */
public class PacketsFragment extends SettingsPacketsFragment {
}
