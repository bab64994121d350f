/*
 * Binds guide channel categories into focusable rows of holder_v4_epg_category, using
 * CommonPresenter.label for the text, so a category is named by the same rules as other list
 * items.
 */
package ag.a24h.widgets.presenter;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * Channel category of the guide (layout holder_v4_epg_category, which shows the focus): its
 * name.
 */
public class EpgCategoriesPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_v4_epg_category, parent, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Looked up on each bind; a layout without R.id.name leaves the row blank.
        TextView name = viewHolder.view.findViewById(R.id.name);
        if (name != null)
            name.setText(CommonPresenter.label(item));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
