/*
 * Binds the home_promo_category layout: inflate builds it, and bind looks up a border frame and an
 * image under a FrameLayout root and returns them in one instance.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomePromoCategoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout border;

    @NonNull
    public final ImageView image;

    private HomePromoCategoryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout border,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.border = border;
        this.image = image;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomePromoCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePromoCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False returns the inflated root rather than the parent; attaching, when asked for,
        // happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.home_promo_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePromoCategoryBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks to the throw below with id set to the view not found; border is
        // checked before image, so only the first gap is reported.
        missingId: {
            id = R.id.border;
            FrameLayout border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The root is cast, not looked up, since findChildViewById searches only below it; a
            // root of another type throws ClassCastException.
            return new HomePromoCategoryBinding((FrameLayout) rootView, border, image);
        }
        // The message carries the full resource name, such as package:id/image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
