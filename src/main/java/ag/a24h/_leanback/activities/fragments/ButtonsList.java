package ag.a24h._leanback.activities.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/**
 * The sub-button and detail lists of the content card (seasons, roles, episodes, people): the
 * same one-column list as ButtonsScrollList, under the name the card's layout uses. The card's
 * focus frame stands still over them (ContentFragment.focusRow), so the selected entry keeps its
 * place from the first entry on: its top at the list's window alignment offset.
 */
public class ButtonsList extends ButtonsScrollList {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getVerticalGridView() != null) {
            getVerticalGridView().setWindowAlignment(VerticalGridView.WINDOW_ALIGN_HIGH_EDGE);
            getVerticalGridView().setWindowAlignmentOffsetPercent(0f);
            getVerticalGridView().setItemAlignmentOffsetPercent(0f);
        }
    }
}
