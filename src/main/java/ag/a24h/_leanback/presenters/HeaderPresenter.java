/*
 * Shows a row's title only when it has text: after the base binding it reads the leanback
 * row_header text and hides the whole header view when that text is null or empty. Otherwise it
 * shows the header, padded so the title starts at the cards' left edge.
 */
package ag.a24h._leanback.presenters;

import ag.common.tools.GlobalVar;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.RowHeaderPresenter;

/**
 * Row title: an empty title takes no room, others are shown aligned with the first card.
 */
public class HeaderPresenter extends RowHeaderPresenter {

    public HeaderPresenter() {
        super();
        // The base presenter then also hides the header when the bound item is null, before the
        // text check below runs.
        setNullItemVisibilityGone(true);
    }

    @Override
    public void onBindViewHolder(androidx.leanback.widget.Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
        View view = viewHolder.view;
        View header = view.findViewById(androidx.leanback.R.id.row_header);
        CharSequence text = header instanceof TextView ? ((TextView) header).getText() : null;
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            // The header is set back to VISIBLE because header views are reused, and one hidden
            // for an untitled row may later be bound to a titled one.
            view.setVisibility(View.VISIBLE);
            view.setPadding(GlobalVar.scaleVal(88), 0, 0, GlobalVar.scaleVal(8));
        }
    }
}
