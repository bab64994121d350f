/*
 * Binds the home_promo_channel layout, a FrameLayout holding four images with the ids hd, image,
 * image_focus and state. Inflate creates the tree and calls bind. Bind searches the descendants
 * for each id in that order and stops at the first one missing with a NullPointerException naming
 * it.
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

public final class HomePromoChannelBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView hd;

    @NonNull
    public final ImageView image;

    /**
     * Looked up under the layout id image_focus.
     */
    @NonNull
    public final ImageView imageFocus;

    @NonNull
    public final ImageView state;

    private HomePromoChannelBinding(@NonNull FrameLayout rootView, @NonNull ImageView hd,
            @NonNull ImageView image, @NonNull ImageView imageFocus, @NonNull ImageView state) {
        this.rootView = rootView;
        this.hd = hd;
        this.image = image;
        this.imageFocus = imageFocus;
        this.state = state;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomePromoChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePromoChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view the new root; with a non-null parent, that parent still
        // shapes its layout params.
        View root = inflater.inflate(R.layout.home_promo_channel, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePromoChannelBinding bind(@NonNull View rootView) {
        int id;
        // Every break leaves id pointing at the lookup that failed; example: with hd and image
        // present but image_focus absent, the error names image_focus and state is not checked.
        missingId: {
            id = R.id.hd;
            ImageView hd = ViewBindings.findChildViewById(rootView, id);
            if (hd == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_focus;
            ImageView imageFocus = ViewBindings.findChildViewById(rootView, id);
            if (imageFocus == null) {
                break missingId;
            }

            id = R.id.state;
            ImageView state = ViewBindings.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }

            // Cast throws if the root is not a FrameLayout.
            return new HomePromoChannelBinding((FrameLayout) rootView, hd, image, imageFocus, state);
        }
        // Resolves the id to its full name, of the form package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
