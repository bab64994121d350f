/*
 * Binds the include_time layout, whose FrameLayout root is itself exposed as currentTime and holds
 * a time text. Inflate builds the tree and bind looks up only the time view, since the root is
 * taken by cast and never searched for.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncludeTimeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The same object as rootView, not a child of it.
     */
    @NonNull
    public final FrameLayout currentTime;

    @NonNull
    public final TextView time;

    private IncludeTimeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout currentTime,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.currentTime = currentTime;
        this.time = time;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False returns the inflated root, not the parent; a given parent still supplies layout
        // params.
        View root = inflater.inflate(R.layout.include_time, parent, false);
        if (attachToParent) {
            // Throws if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeTimeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cast happens before any id is set, so a root that is not a FrameLayout ends in
            // ClassCastException, not the missing-view error.
            FrameLayout currentTime = (FrameLayout) rootView;

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as currentTime.
            return new IncludeTimeBinding(currentTime, currentTime, time);
        }
        // Only reached when time is missing, so the message names time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
