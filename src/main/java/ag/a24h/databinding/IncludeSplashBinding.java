/*
 * Binds the include_splash layout: inflate builds it and bind finds the splash_image image under a
 * FrameLayout root, throwing if that view is absent.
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

public final class IncludeSplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found under the layout id splash_image.
     */
    @NonNull
    public final ImageView splashImage;

    private IncludeSplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashImage) {
        this.rootView = rootView;
        this.splashImage = splashImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False makes inflate return the new root, not the parent, so bind gets the tree it
        // expects.
        View root = inflater.inflate(R.layout.include_splash, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeSplashBinding bind(@NonNull View rootView) {
        int id;
        // There is one lookup, so the only way out of this block to the throw is a missing
        // splash_image.
        missingId: {
            id = R.id.splash_image;
            ImageView splashImage = ViewBindings.findChildViewById(rootView, id);
            if (splashImage == null) {
                break missingId;
            }

            // Cast throws if the root is not a FrameLayout.
            return new IncludeSplashBinding((FrameLayout) rootView, splashImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
