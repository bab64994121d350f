package ag.a24h.widgets;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.settings.presenter.ProfilePresenter;
import ag.a24h._leanback.activities.fragments.settings.presenter.SettingsMenuPresenter;
import ag.a24h._leanback.activities.fragments.settings.presenter.SettingsTypeMenuPresenter;
import ag.a24h._leanback.dialog.presenter.RowSetsIconPresenter;
import ag.a24h._leanback.dialog.presenter.RowSetsPresenter;
import ag.a24h.api.Profiles;
import ag.a24h.api.RowSets;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.system.ProfileAction;
import ag.a24h.api.models.system.property.ProfileSelect;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.settings2.models.SettingsTypeMenuId;
import ag.a24h.widgets.presenter.CommonPresenter;
import ag.a24h.widgets.presenter.EpgCategoriesPresenter;
import ag.common.data.DataObjectAdapter;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * Presenters of the items in the one-column lists (VerticalGrid, TopVerticalGrid), chosen by the
 * item's model (the wrapped model for a DataView): row-set icons and row sets of the side menu,
 * settings entries (SettingsMenu and its kinds and SettingsTypeMenuId, which show a value, before
 * plain SettingsTypeMenu), profiles, channel categories; a profile's actions and the default
 * profile's choices are CommonPresenter items of the tall rows their frames step by; everything
 * else, such as values, names, channels and search titles, is a one-line CommonPresenter item. The
 * presenters are shared by every list.
 */
public class CardPresenterSelector extends PresenterSelector {
    private static final RowSetsIconPresenter rowSetsIconPresenter = new RowSetsIconPresenter();
    private static final RowSetsPresenter rowSetsPresenter = new RowSetsPresenter();
    private static final SettingsMenuPresenter settingsMenuPresenter = new SettingsMenuPresenter();
    private static final SettingsTypeMenuPresenter settingsTypeMenuPresenter = new SettingsTypeMenuPresenter();
    private static final ProfilePresenter profilePresenter = new ProfilePresenter();
    private static final EpgCategoriesPresenter epgCategoriesPresenter = new EpgCategoriesPresenter();
    private static final CommonPresenter commonPresenter = new CommonPresenter();
    private static final CommonPresenter tallPresenter = new CommonPresenter(R.layout.holder_advanced_tall);

    @Override
    public Presenter getPresenter(Object item) {
        Object object = item;
        if (item instanceof DataObjectAdapter.DataView && ((DataObjectAdapter.DataView) item).object != null)
            object = ((DataObjectAdapter.DataView) item).object;
        if (object instanceof RowSets.RowSetsIcon)
            return rowSetsIconPresenter;
        if (object instanceof RowSets)
            return rowSetsPresenter;
        if (object instanceof SettingsMenu || object instanceof SettingsTypeMenuId)
            return settingsMenuPresenter;
        if (object instanceof SettingsTypeMenu)
            return settingsTypeMenuPresenter;
        if (object instanceof ProfileAction || object instanceof ProfileSelect)
            return tallPresenter;
        if (object instanceof Profiles)
            return profilePresenter;
        if (object instanceof CategoryList)
            return epgCategoriesPresenter;
        return commonPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{rowSetsIconPresenter, rowSetsPresenter, settingsMenuPresenter,
                settingsTypeMenuPresenter, profilePresenter, epgCategoriesPresenter, commonPresenter, tallPresenter};
    }
}
