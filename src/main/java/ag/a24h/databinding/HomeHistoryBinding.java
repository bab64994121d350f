/*
 * Binds the home_history layout, whose FrameLayout root holds a border frame, an image and two
 * frames with the ids progress and progress_value. Inflate creates the tree from the layout and
 * hands it to bind. Bind checks the four ids in that order and throws on the first one it cannot
 * find, so a returned binding never holds a null view.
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

public final class HomeHistoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout border;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FrameLayout progress;

    /**
     * Found under the layout id progress_value; the field uses the camel-case form.
     */
    @NonNull
    public final FrameLayout progressValue;

    private HomeHistoryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout border,
            @NonNull ImageView image, @NonNull FrameLayout progress,
            @NonNull FrameLayout progressValue) {
        this.rootView = rootView;
        this.border = border;
        this.image = image;
        this.progress = progress;
        this.progressValue = progressValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False makes inflate return the inflated root, not the parent, which bind needs; a given
        // parent still sets layout params.
        View root = inflater.inflate(R.layout.home_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeHistoryBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the throw after it can still read the last id
        // tried.
        int id;
        // Example: if image is absent, border is found, id becomes R.id.image, the lookup returns
        // null and the break reaches the throw naming image; progress and progress_value are never
        // searched.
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

            id = R.id.progress;
            FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progress_value;
            FrameLayout progressValue = ViewBindings.findChildViewById(rootView, id);
            if (progressValue == null) {
                break missingId;
            }

            // The root must be a FrameLayout or this cast throws.
            return new HomeHistoryBinding((FrameLayout) rootView, border, image, progress,
                    progressValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
