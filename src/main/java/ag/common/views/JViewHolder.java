package ag.common.views;

import ag.common.models.JObject;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one ApiViewAdapter item. Subclasses provide a (ViewGroup, ApiViewAdapter)
 * constructor that inflates their layout, draw the item in draw() (calling super first) and
 * show the focus state in focus().
 */
public class JViewHolder extends RecyclerView.ViewHolder {
    protected ApiViewAdapter<?> adapter;
    protected JObject mData;

    public JViewHolder(View itemView) {
        super(itemView);
    }

    public JObject data() {
        return mData;
    }

    public void draw(JObject data) {
        mData = data;
    }

    /**
     * Shows or clears the focused look; the base has none.
     */
    public void focus(boolean hasFocus) {
    }

    /**
     * Makes this item the selected one of its list and reports it to the adapter's listener.
     */
    public void selectItem(FocusType type) {
        itemView.setSelected(true);
        focus(true);
        if (adapter != null && mData != null)
            adapter.select(itemView, mData, type);
    }
}
