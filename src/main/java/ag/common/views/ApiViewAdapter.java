package ag.common.views;

import ag.common.models.JObject;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView adapter over an array of JObjects. Each item gets a holder of the given
 * JViewHolder class (built with its (ViewGroup, ApiViewAdapter) constructor); item ids are the
 * objects' ids (stable), so lists can find a holder by id. The listener hears of clicks, focus
 * changes and selection; selectID is the id of the item that counts as selected, and with
 * autoFocus that item takes focus when it is shown.
 */
public class ApiViewAdapter<T extends JObject> extends RecyclerView.Adapter<JViewHolder> implements View.OnKeyListener {
    public interface onSelectItem {
        void onSelect(View view, JObject object, FocusType type);
    }

    public interface OnLongClickListener {
        boolean onLongClick(JViewHolder holder);
    }

    protected JObject[] mDataSet;
    protected final onSelectItem listener;
    protected final Class<? extends JViewHolder> holderClass;
    public long selectID;
    /**
     * Set by screens whose items act as buttons.
     */
    public boolean bIsButtons = false;
    protected JObject focusedObj;
    protected OnLongClickListener longClickListener;
    protected final boolean autoFocus;
    private final Set<JViewHolder> bound = new HashSet<>();

    public ApiViewAdapter(T[] data, onSelectItem listener, Class<? extends JViewHolder> holderClass, long selectID, boolean autoFocus) {
        this.mDataSet = data;
        this.listener = listener;
        this.holderClass = holderClass;
        this.selectID = selectID;
        this.autoFocus = autoFocus;
        setHasStableIds(true);
        focusedObj = find(selectID);
    }

    private JObject find(long id) {
        if (mDataSet != null)
            for (JObject item : mDataSet)
                if (item != null && item.getId() == id)
                    return item;
        return (mDataSet != null && mDataSet.length > 0) ? mDataSet[0] : null;
    }

    public void setDataSet(JObject[] data) {
        mDataSet = data;
        focusedObj = find(selectID);
        notifyDataSetChanged();
    }

    public JObject[] getDataSet() {
        return mDataSet == null ? new JObject[0] : mDataSet;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * The item that has (or last had) focus; at first the selected one.
     */
    public JObject getFocusedObj() {
        return focusedObj;
    }

    /**
     * Position of the item with this id, -1 when absent.
     */
    public int getPositionId(long id) {
        if (mDataSet != null)
            for (int i = 0; i < mDataSet.length; i++)
                if (mDataSet[i] != null && mDataSet[i].getId() == id)
                    return i;
        return -1;
    }

    /**
     * Clears the selected look of every shown item.
     */
    public void clear() {
        for (JViewHolder holder : bound)
            if (holder.itemView.isSelected())
                holder.itemView.setSelected(false);
    }

    /**
     * Makes the focused item the selected one. True when that changed the selection, so the
     * caller treats the event as a mere move of focus.
     */
    public boolean updateFocus() {
        for (JViewHolder holder : bound) {
            if (holder.itemView.hasFocus() && !holder.itemView.isSelected()) {
                clear();
                holder.itemView.setSelected(true);
                selectID = holder.getItemId();
                return true;
            }
        }
        return false;
    }

    void select(View view, JObject object, FocusType type) {
        if (type == FocusType.select)
            selectID = object.getId();
        if (listener != null)
            listener.onSelect(view, object, type);
    }

    @NonNull
    @Override
    public JViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            Constructor<? extends JViewHolder> constructor = holderClass.getConstructor(ViewGroup.class, ApiViewAdapter.class);
            return constructor.newInstance(parent, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("holder " + holderClass.getName() + " needs a (ViewGroup, ApiViewAdapter) constructor", e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull JViewHolder holder, int position) {
        final JObject item = mDataSet[position];
        holder.adapter = this;
        holder.draw(item);
        bound.add(holder);
        holder.itemView.setSelected(item != null && item.getId() == selectID);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            holder.focus(hasFocus);
            if (hasFocus) {
                focusedObj = item;
                if (listener != null)
                    listener.onSelect(v, item, FocusType.focus);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            focusedObj = item;
            if (listener != null)
                listener.onSelect(v, item, FocusType.click);
        });
        holder.itemView.setOnLongClickListener(v -> longClickListener != null && longClickListener.onLongClick(holder));
        if (autoFocus && item != null && item.getId() == selectID)
            holder.itemView.post(holder.itemView::requestFocus);
    }

    /**
     * Holders that pass their key events here: OK on an item is its click.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP)
            v.performClick();
        return true;
    }

    @Override
    public void onViewRecycled(@NonNull JViewHolder holder) {
        bound.remove(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        if (mDataSet != null && position >= 0 && position < mDataSet.length && mDataSet[position] != null)
            return mDataSet[position].getId();
        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.length;
    }
}
