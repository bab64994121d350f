/*
 * Holds typed references to the views of the holder_v5_video_promo layout so callers can skip
 * repeated lookups. Either inflate method builds the view tree and passes it to bind. Bind looks
 * up four descendant views by id and wraps them, with the root, in one instance whose fields never
 * change. Bind can also be called on a tree inflated elsewhere, but the root must be a FrameLayout
 * and every id must be found under it, or bind throws.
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

public final class HolderV5VideoPromoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout ImgBorder;

    @NonNull
    public final FrameLayout border;

    @NonNull
    public final TextView guideName;

    @NonNull
    public final ImageView igView;

    /**
     * Same object as rootView: bind casts the root itself instead of searching for it, because
     * ViewBindings.findChildViewById only scans the root's descendants, never the root.
     */
    @NonNull
    public final FrameLayout mainView;

    private HolderV5VideoPromoBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout ImgBorder, @NonNull FrameLayout border,
            @NonNull TextView guideName, @NonNull ImageView igView, @NonNull FrameLayout mainView) {
        this.rootView = rootView;
        this.ImgBorder = ImgBorder;
        this.border = border;
        this.guideName = guideName;
        this.igView = igView;
        this.mainView = mainView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolderV5VideoPromoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderV5VideoPromoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the new root rather than the parent, while a non-null
        // parent still supplies layout params; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.holder_v5_video_promo, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here, so callers that attach must pass
            // a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolderV5VideoPromoBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id being sought,
        // so the error names the first missing view; lookups run ImgBorder, border, guideName,
        // igView.
        missingId: {
            id = R.id.ImgBorder;
            RelativeLayout ImgBorder = ViewBindings.findChildViewById(rootView, id);
            if (ImgBorder == null) {
                break missingId;
            }

            id = R.id.border;
            FrameLayout border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.guideName;
            TextView guideName = ViewBindings.findChildViewById(rootView, id);
            if (guideName == null) {
                break missingId;
            }

            id = R.id.igView;
            ImageView igView = ViewBindings.findChildViewById(rootView, id);
            if (igView == null) {
                break missingId;
            }

            FrameLayout mainView = (FrameLayout) rootView;

            return new HolderV5VideoPromoBinding((FrameLayout) rootView, ImgBorder, border,
                    guideName, igView, mainView);
        }
        // getResourceName gives the full form package:id/entry, so a missing igView ends as
        // "Missing required view with ID: package:id/igView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
