/*
 * Draws an entry of the main settings menu from R.layout.holder_settings_main, showing its name or
 * an empty string. Each holder carries a select flag, set from outside through setSelect.
 * onBindViewHolder reapplies that flag, so the bold "open" mark survives a rebind.
 * onUnbindViewHolder resets it, so a recycled holder starts unmarked.
 */
package ag.a24h._leanback.activities.fragments.settings.presenter;

import ag.a24h.R;
import ag.a24h.settings2.models.SettingsTypeMenu;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * An entry of the main settings menu: its title; the entry whose section is open is marked
 * (setSelect) even while the focus is in the section.
 */
public class SettingsTypeMenuPresenter extends Presenter {

    public static class CurrentViewHolder extends ViewHolder {
        protected final TextView name;
        /**
         * Kept on the holder because the view's selected state alone is reapplied from here on
         * each bind.
         */
        protected boolean select = false;

        public CurrentViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }

        /**
         * Marks the entry in two ways: the view's selected state and a bold title.
         */
        public void setSelect(boolean select) {
            this.select = select;
            view.setSelected(select);
            if (name != null) name.setTypeface(null, select ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_settings_main, parent, false);
        return new CurrentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        CurrentViewHolder holder = (CurrentViewHolder) viewHolder;
        // Without a name view the bind stops early, and the select flag is not reapplied either.
        if (holder.name == null) return;
        holder.name.setText(item instanceof SettingsTypeMenu ? title((SettingsTypeMenu) item) : "");
        holder.name.setTextColor(Color.WHITE);
        holder.setSelect(holder.select);
    }

    /**
     * A null name gives an empty title rather than the text "null".
     */
    protected static String title(SettingsTypeMenu menu) {
        return menu.name != null ? menu.name : "";
    }

    /**
     * Resets the mark so a reused holder does not show another entry as open.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((CurrentViewHolder) viewHolder).setSelect(false);
    }
}
