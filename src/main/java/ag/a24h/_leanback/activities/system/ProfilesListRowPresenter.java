/*
 * Configures a leanback ListRowPresenter for the profile row, with items spaced 24 scaled units
 * apart and no item animations.
 */
package ag.a24h._leanback.activities.system;

import ag.a24h._leanback.presenters.HeaderPresenter;
import ag.common.tools.GlobalVar;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

/**
 * The one row of profile cards: no zoom, shadow or dimming, the focused card kept in the middle
 * of the screen.
 */
public class ProfilesListRowPresenter extends ListRowPresenter {

    public ProfilesListRowPresenter() {
        // A zoom factor of 0 means no zoom, and false turns off the focus dimmer.
        super(0, false);
        setShadowEnabled(false);
        setSelectEffectEnabled(false);
        setHeaderPresenter(new HeaderPresenter());
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        setShadowEnabled(false);
        super.initializeRowViewHolder(holder);
        HorizontalGridView grid = ((ViewHolder) holder).getGridView();
        grid.setHorizontalSpacing(GlobalVar.scaleVal(24));
        grid.setItemAnimator(null);
        // With no edge alignment and both offsets at 50%, the focused card's centre stays at the
        // grid's centre, even for the first and last cards.
        grid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_NO_EDGE);
        grid.setWindowAlignmentOffsetPercent(50f);
        grid.setItemAlignmentOffsetPercent(50f);
    }
}
