/*
 * Draws one SettingsTypeMenu entry per row from R.layout.holder_advanced_ext, with the title and a
 * second line of text in a single TextView. onBindViewHolder hands the holder the item, or null
 * for anything that is not a SettingsTypeMenu. The holder keeps that item, so callers can run
 * bind() again later to pick up a changed setting without rebinding.
 */
package ag.a24h._leanback.activities.fragments.settings.presenter;

import ag.a24h.R;
import ag.a24h._leanback.settings.tools.SettingsManager;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.settings2.models.SettingsTypeMenu;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/**
 * An entry of a settings section: its title and, below it, its current value
 * (SettingsManager.settingsMenuValue), its on/off state (a switch of RestrictionMenu) or else its
 * description. bind() redraws the entry after its value changed.
 */
public class SettingsMenuPresenter extends Presenter {

    /**
     * Holds the bound entry between binds, so bind() with no argument can redraw the same entry.
     */
    public static class CurrentViewHolder extends ViewHolder {
        protected final TextView name;
        protected final View underline;
        protected SettingsTypeMenu item;

        public CurrentViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            underline = view.findViewById(R.id.undeline);
        }

        public void bind(SettingsTypeMenu item) {
            this.item = item;
            bind();
        }

        /**
         * The second line comes from the first non-empty of four sources: the settings value for
         * key and id, the on/off text of a RestrictionMenu checkbox, item.value, then
         * item.description. For example, an empty settings value, a null item.value and the
         * description "Auto" under the name "Quality" give "Quality\nAuto". If all four are empty,
         * only the name is shown.
         */
        public void bind() {
            // A layout without R.id.name leaves the row undrawn.
            if (name == null) return;
            // Clears a recycled holder that was given a non-menu object.
            if (item == null) {
                name.setText("");
                return;
            }
            String text = item.name == null ? "" : item.name;
            String value = SettingsManager.settingsMenuValue(item.key == null ? "" : item.key, item.id);
            // For a checkbox restriction, the on/off state replaces any settings value.
            if (item instanceof RestrictionMenu && item.type == SettingsTypeMenu.MenuType.CHECKBOX)
                value = view.getContext().getString(((RestrictionMenu) item).isCheck() ? R.string.data_state_on : R.string.data_state_off);
            if (value == null || value.isEmpty())
                value = item.value != null && !item.value.isEmpty() ? item.value : item.description;
            if (value != null && !value.isEmpty()) text = text + "\n" + value;
            name.setText(text);
            name.setTextColor(Color.WHITE);
            // The underline shows the selection state at the moment of binding.
            if (underline != null) underline.setVisibility(view.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_advanced_ext, parent, false);
        return new CurrentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((CurrentViewHolder) viewHolder).bind(item instanceof SettingsTypeMenu ? (SettingsTypeMenu) item : null);
    }

    /**
     * The holder keeps its item until the next bind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
