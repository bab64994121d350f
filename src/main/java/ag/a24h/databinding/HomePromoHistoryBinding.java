/*
 * Binds the home_promo_history layout: a RelativeLayout root holding a border layout, a
 * contentItem frame, an image and a name text. Inflate builds the tree, and bind looks up the four
 * views in that order, failing on the first that is absent. A binding that is returned always has
 * all five references set.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomePromoHistoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout border;

    @NonNull
    public final FrameLayout contentItem;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    private HomePromoHistoryBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout border, @NonNull FrameLayout contentItem,
            @NonNull ImageView image, @NonNull TextView name) {
        this.rootView = rootView;
        this.border = border;
        this.contentItem = contentItem;
        this.image = image;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomePromoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomePromoHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False makes inflate return the new root rather than the parent, which is what bind must
        // receive; addView below attaches it when asked.
        View root = inflater.inflate(R.layout.home_promo_history, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePromoHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Example: if only name is absent, border, contentItem and image are found, then id is
        // R.id.name when the break runs, so the error names name.
        missingId: {
            id = R.id.border;
            RelativeLayout border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.contentItem;
            FrameLayout contentItem = ViewBindings.findChildViewById(rootView, id);
            if (contentItem == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; it is cast, not searched, because the child
            // lookup never matches the root.
            return new HomePromoHistoryBinding((RelativeLayout) rootView, border, contentItem, image,
                    name);
        }
        // Message ends in the full resource name, e.g. package:id/contentItem.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
