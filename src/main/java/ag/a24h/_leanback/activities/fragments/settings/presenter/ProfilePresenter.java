/*
 * Binds a Profiles item into the person layout: its name, its avatar loaded with Picasso at a
 * scaled size, and a selected state when its id equals the static SelectId. Items of any other
 * type leave the view unchanged.
 */
package ag.a24h._leanback.activities.fragments.settings.presenter;

import ag.a24h.R;
import ag.a24h.api.Profiles;
import ag.common.tools.GlobalVar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.squareup.picasso.Picasso;

/**
 * A profile in the profiles section of the settings: avatar and name. SelectId is the id of the
 * profile whose actions are open; that entry is drawn selected.
 */
public class ProfilePresenter extends Presenter {
    /**
     * Static, so every profile presenter reads the same value. A change shows only on views bound
     * after it.
     */
    public static String SelectId = "";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_person, parent, false);
        // Made focusable so the grid can move focus between profiles.
        view.setFocusable(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items of any other type leave the view as it was.
        if (!(item instanceof Profiles)) return;
        Profiles profile = (Profiles) item;
        TextView name = viewHolder.view.findViewById(R.id.name);
        ImageView image = viewHolder.view.findViewById(R.id.image);
        if (name != null) name.setText(profile.name == null ? "" : profile.name);
        if (image != null) {
            // Cleared first because views are reused; a profile without an icon would otherwise
            // keep the previous avatar.
            image.setImageDrawable(null);
            if (profile.icon != null && !profile.icon.isEmpty())
                Picasso.get().load(profile.icon + "?w=" + GlobalVar.scaleVal(80) + "&h=" + GlobalVar.scaleVal(80)).into(image);
        }
        // A profile with a null id is never drawn selected.
        viewHolder.view.setSelected(profile.id != null && profile.id.equals(SelectId));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
