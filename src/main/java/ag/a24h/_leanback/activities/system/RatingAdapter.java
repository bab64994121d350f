/*
 * A RecyclerView adapter that binds each Content.Rating to a holder_rating card showing its
 * formatted value, its name and a background tinted from its color. set swaps the whole array and
 * redraws every item. Item ids come from each rating's own id, so they stay stable.
 */
package ag.a24h._leanback.activities.system;

import ag.a24h.R;
import ag.a24h.api.models.contents.Content;
import ag.common.tools.GlobalVar;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.ItemHolder> {
    /**
     * Public and may be null; null means zero items.
     */
    public Content.Rating[] mDataSet;

    public RatingAdapter(Content.Rating[] set ) {
        mDataSet = set;
        // Stable ids must be requested before the adapter gets observers, so this is done in the
        // constructor.
        setHasStableIds(true);
    }

    public void set(Content.Rating[] set) {
        mDataSet = set;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // A null array or a position past its end falls back to the base id.
        if (mDataSet == null || position >= mDataSet.length)
            return super.getItemId(position);
        return mDataSet[position].getId();
    }

    public Content.Rating[] getItems() {
        return mDataSet;
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.length;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_rating, viewGroup, false);
        ItemHolder view_holder = new ItemHolder(v);
        return view_holder;
    }


    @Override
    public void onBindViewHolder(ItemHolder view_holder, int i) {
        // The holder keeps the bound rating; i must lie inside mDataSet.
        view_holder.data = mDataSet[i];

        ((TextView)view_holder.itemView.findViewById(R.id.value)).setText(GlobalVar.rating(view_holder.data.rating));
        ((TextView)view_holder.itemView.findViewById(R.id.label)).setText(view_holder.data.name);

        CardView c = (CardView)view_holder.itemView.findViewById(R.id.bg);
        try {
            // The color is stored without '#', so "FF8800" becomes "#FF8800". An unparsable value
            // restores the card's background from the layout.
            c.setCardBackgroundColor( Color.parseColor("#" + view_holder.data.color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            c.setCardBackgroundColor(view_holder.defaultBg);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        protected Content.Rating data;
        /**
         * Read from the freshly inflated layout before any bind recolors the card, so the catch
         * branch can restore the layout's own color.
         */
        final ColorStateList defaultBg;

        ItemHolder(View v) {
            super(v);
            defaultBg = ((CardView) v.findViewById(R.id.bg)).getCardBackgroundColor();
        }

    }
}
