/*
 * Binds the holder_video layout: inflate builds the tree and bind checks for a logo image and a
 * name text under a LinearLayout root, returning all three as final fields.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final TextView name;

    private HolderVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView logo,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.logo = logo;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolderVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view the new root instead of the parent; the parent, if given,
        // only supplies layout params until addView below.
        View root = inflater.inflate(R.layout.holder_video, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolderVideoBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup jumps past the return to the throw, with id holding the missing id; logo
        // is checked first, so if both are absent only logo is reported.
        missingId: {
            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a LinearLayout.
            return new HolderVideoBinding((LinearLayout) rootView, logo, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
