package ag.a24h._leanback.dialog.presenter;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * A text button (Name) of a one-column button list; the focus frame of the dialog marks the
 * focused one.
 */
public class ButtonPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_button, parent, false);
        // A button spans its list (the lists centre narrower items).
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (width > 0) view.getLayoutParams().width = width;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        TextView name = (TextView) viewHolder.view;
        name.setText(item instanceof Name ? ((Name) item).getName() : "");
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
