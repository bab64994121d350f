/*
 * Draws one choice of a select list. draw sets the text from a Name item, or empty text for
 * anything else, then applies the focus colour; focus switches the text between dark and light.
 */
package ag.a24h.holders;

import ag.a24h.R;
import ag.a24h.api.models.system.Name;
import ag.common.models.JObject;
import ag.common.views.ApiViewAdapter;
import ag.common.views.JViewHolder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One choice of a select list (Name items): its text, dark when focused.
 */
public class SelectHolder extends JViewHolder {
    private TextView nameText;

    public SelectHolder(View itemView) {
        super(itemView);
    }

    public SelectHolder(ViewGroup parent, ApiViewAdapter adapter) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_advanced, parent, false));
        this.adapter = adapter;
    }

    @Override
    public void draw(JObject obj) {
        super.draw(obj);
        // The text view is looked up on each draw; until the first draw it is null and focus does
        // nothing.
        nameText = itemView.findViewById(R.id.name);
        nameText.setText(obj instanceof Name ? ((Name) obj).getName() : "");
        // Applies the colour for the current focus at once, so a recycled holder does not keep the
        // colour of its previous state.
        focus(itemView.isFocused());
    }

    @Override
    public void focus(boolean flag) {
        if (nameText != null)
            nameText.setTextColor(Color.parseColor(flag ? "#202020" : "#eeeeee"));
    }
}
