/*
 * A Leanback presenter for row-set titles. A focused title turns fully opaque with the focus
 * typeface, and its string id becomes the selected id in RowSetsIconPresenter, so the icon
 * highlight follows title focus.
 */
package ag.a24h._leanback.dialog.presenter;

import ag.a24h.R;
import ag.a24h.api.RowSets;
import ag.system.CalligraphyManger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

public class RowSetsPresenter extends Presenter {
    private static final String TAG = RowSetsPresenter.class.getCanonicalName();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.presenter_row_sets, parent, false);

        return new ViewHolder(view);
    }

    private void focus( boolean focused, View view ){
        final TextView textView = view.findViewById(R.id.name);
        textView.setAlpha( focused ? 1.0f : 0.6f );
        textView.setTypeface( focused ?
                CalligraphyManger.getFaceFocus() :
                CalligraphyManger.getFace());

        if( focused ){
            RowSetsIconPresenter.setSelectID( (String) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        final RowSets itemRowSets = (RowSets) item;

        final View view = viewHolder.view;
        // The string id is kept in the tag so the focus handler can read it back without the item.
        view.setTag(itemRowSets.getStringId());
        // The listener is replaced on each bind, so a recycled view reports the item it currently
        // shows.
        view.setOnFocusChangeListener((view1, b) -> focus(b, view));

        ((TextView) view.findViewById(R.id.name)).setText(itemRowSets.title);
        // Applies the style for the current focus state at bind; a view already focused also
        // reselects its icon.
        focus(viewHolder.view.isFocused(), viewHolder.view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
