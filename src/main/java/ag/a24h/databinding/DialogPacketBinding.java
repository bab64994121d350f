/*
 * Binds the dialog_packet layout. inflate builds the tree, and bind checks for three child frames
 * in the order bg, bg2, bg_gradient before wrapping them together with the root. The root doubles
 * as main and must be a FrameBaseLayout. The first absent child stops the lookups and raises a
 * NullPointerException that names its ID.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPacketBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final FrameLayout bg;

    @NonNull
    public final FrameLayout bg2;

    @NonNull
    public final FrameLayout bgGradient;

    @NonNull
    public final FrameBaseLayout main;

    private DialogPacketBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout bg,
            @NonNull FrameLayout bg2, @NonNull FrameLayout bgGradient,
            @NonNull FrameBaseLayout main) {
        this.rootView = rootView;
        this.bg = bg;
        this.bg2 = bg2;
        this.bgGradient = bgGradient;
        this.main = main;
    }

    @Override
    @NonNull
    public FrameBaseLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPacketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPacketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; when attachToParent is true it is added
        // here with addView, so parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_packet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPacketBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // Example: if bg is present but bg2 is missing, the break happens with id equal to
            // R.id.bg2, bg_gradient is never searched, and the message ends in id/bg2.
            id = R.id.bg;
            FrameLayout bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.bg2;
            FrameLayout bg2 = ViewBindings.findChildViewById(rootView, id);
            if (bg2 == null) {
                break missingId;
            }

            id = R.id.bg_gradient;
            FrameLayout bgGradient = ViewBindings.findChildViewById(rootView, id);
            if (bgGradient == null) {
                break missingId;
            }

            // main is just the cast root, so a binding's main and getRoot() are the same
            // FrameBaseLayout.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            return new DialogPacketBinding((FrameBaseLayout) rootView, bg, bg2, bgGradient, main);
        }
        // id always holds one of the R.id values assigned above, so its name can be resolved from
        // the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
