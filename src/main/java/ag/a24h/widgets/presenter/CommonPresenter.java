package ag.a24h.widgets.presenter;

import ag.a24h.R;
import ag.a24h.api.v3.ChannelList;
import ag.common.data.DataObjectAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One-line item of the app's lists (layout holder_advanced, which shows the focus, or the layout it
 * is given): the item's name. It serves every model that has no presenter of its own: the label is
 * the model's getName()/getTitle() or its name, title or text field; a channel shows its number
 * and name.
 */
public class CommonPresenter extends Presenter {
    private final int layout;

    public CommonPresenter() {
        this(R.layout.holder_advanced);
    }

    public CommonPresenter(int layout) {
        this.layout = layout;
    }

    public static class CommonViewHolder extends Presenter.ViewHolder {
        protected final TextView name;
        protected Object item;

        public CommonViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }

        protected void bind(Object item) {
            this.item = item;
            if (name != null)
                name.setText(label(item));
        }

        /**
         * Draws the item again, after the model changed (a favourite added, a value chosen).
         */
        public void update() {
            bind(item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((CommonViewHolder) viewHolder).bind(item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((CommonViewHolder) viewHolder).item = null;
    }

    /**
     * The text that names a list item.
     */
    public static String label(Object item) {
        if (item instanceof DataObjectAdapter.DataView)
            item = ((DataObjectAdapter.DataView) item).object;
        if (item == null)
            return "";
        if (item instanceof ChannelList) {
            ChannelList channel = (ChannelList) item;
            return channel.num + " " + (channel.name == null ? "" : channel.name);
        }
        for (String methodName : new String[]{"getName", "getTitle"}) {
            try {
                Method method = item.getClass().getMethod(methodName);
                Object value = method.invoke(item);
                if (value != null)
                    return value.toString();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        for (String fieldName : new String[]{"name", "title", "text"}) {
            try {
                Field field = item.getClass().getField(fieldName);
                Object value = field.get(item);
                if (value != null)
                    return value.toString();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
        return "";
    }
}
