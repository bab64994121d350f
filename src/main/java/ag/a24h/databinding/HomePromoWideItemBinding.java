/*
 * Binds the home_promo_wide_item layout: inflate builds it and bind finds a RelativeLayout border
 * and an image, keeping the root as a plain View with no cast. Any root type is accepted, but
 * findChildViewById returns null when the root is not a ViewGroup, so such a root fails on border.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomePromoWideItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RelativeLayout border;

    @NonNull
    public final ImageView image;

    private HomePromoWideItemBinding(@NonNull View rootView, @NonNull RelativeLayout border,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.border = border;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HomePromoWideItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePromoWideItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False returns the inflated root rather than the parent; attaching, if requested, is done
        // by hand below.
        View root = inflater.inflate(R.layout.home_promo_wide_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePromoWideItemBinding bind(@NonNull View rootView) {
        int id;
        // On a failed lookup id still holds the id sought, so the thrown message names the first
        // missing view, checked border then image.
        missingId: {
            id = R.id.border;
            RelativeLayout border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // No cast here: the root is stored as the View it was passed as.
            return new HomePromoWideItemBinding(rootView, border, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
