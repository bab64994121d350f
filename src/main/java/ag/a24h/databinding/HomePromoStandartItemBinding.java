/*
 * Binds the home_promo_standart_item layout: inflate builds the tree and bind finds a
 * RelativeLayout with the id border_vertical and an image under a FrameLayout root, throwing if
 * either is absent.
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

public final class HomePromoStandartItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Looked up under the layout id border_vertical.
     */
    @NonNull
    public final RelativeLayout borderVertical;

    @NonNull
    public final ImageView image;

    private HomePromoStandartItemBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout borderVertical, @NonNull ImageView image) {
        this.rootView = rootView;
        this.borderVertical = borderVertical;
        this.image = image;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomePromoStandartItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePromoStandartItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False returns the inflated root, not the parent; a given parent still supplies layout
        // params before the optional addView below.
        View root = inflater.inflate(R.layout.home_promo_standart_item, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePromoStandartItemBinding bind(@NonNull View rootView) {
        int id;
        // A null result breaks to the throw with id still set to that lookup; border_vertical is
        // checked before image, so if both are absent only it is named.
        missingId: {
            id = R.id.border_vertical;
            RelativeLayout borderVertical = ViewBindings.findChildViewById(rootView, id);
            if (borderVertical == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // Cast throws ClassCastException if the root is not a FrameLayout.
            return new HomePromoStandartItemBinding((FrameLayout) rootView, borderVertical, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
