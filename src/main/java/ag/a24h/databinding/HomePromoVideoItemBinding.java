/*
 * Binds the home_promo_video_item layout: inflate creates the tree from it and bind looks up a
 * RelativeLayout border and an image below a FrameLayout root, returning them together.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomePromoVideoItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout border;

    @NonNull
    public final ImageView image;

    private HomePromoVideoItemBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout border, @NonNull ImageView image) {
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
    public static HomePromoVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePromoVideoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view the new root; the parent, if any, only supplies layout
        // params until it is added below.
        View root = inflater.inflate(R.layout.home_promo_video_item, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePromoVideoItemBinding bind(@NonNull View rootView) {
        int id;
        // If border is absent the block is left at once with id equal to R.id.border, so image is
        // never searched and the error names border.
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

            // The root is cast directly, since findChildViewById searches only its descendants; a
            // non-FrameLayout root throws here.
            return new HomePromoVideoItemBinding((FrameLayout) rootView, border, image);
        }
        // Gives the full resource name, of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
