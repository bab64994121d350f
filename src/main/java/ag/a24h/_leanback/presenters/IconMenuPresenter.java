/*
 * Binds IconMenu items into an inflated icon-and-name button of fixed scaled width. It unwraps the
 * item through CardPresenter.object and sets the name, then shows the icon resource or collapses
 * the icon view when there is none.
 */
package ag.a24h._leanback.presenters;

import ag.a24h.R;
import ag.a24h._leanback.models.IconMenu;
import ag.common.tools.GlobalVar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * A content card button: its icon (when it has one) and its name.
 */
public class IconMenuPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_icon_menu, parent, false);
        // Every button has the width of the card's focus frame (the lists centre their items).
        view.getLayoutParams().width = GlobalVar.scaleVal(403);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Object object = CardPresenter.object(item);
        // Items whose unwrapped model is not an IconMenu are skipped, and the view keeps whatever
        // it showed before.
        if (!(object instanceof IconMenu)) return;
        IconMenu menu = (IconMenu) object;
        ImageView icon = viewHolder.view.findViewById(R.id.icon);
        TextView name = viewHolder.view.findViewById(R.id.name);
        name.setText(menu.name);
        // A getIcon() of 0 means no resource: the image is cleared and set GONE, so a reused view
        // shows neither an old icon nor an empty gap.
        if (menu.getIcon() != 0) {
            icon.setImageResource(menu.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setImageDrawable(null);
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is released here; the next bind overwrites both the text and the icon.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
