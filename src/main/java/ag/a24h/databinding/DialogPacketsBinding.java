/*
 * Binds the dialog_packets layout, whose root is a FrameLayout, to two required child frames, back
 * and settings_container. Inflating passes the new tree straight to bind. bind looks the frames up
 * in that order and throws a NullPointerException naming the first one that is absent. No field
 * holds the root, so it is reached only through getRoot().
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPacketsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout back;

    @NonNull
    public final FrameLayout settingsContainer;

    private DialogPacketsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout back,
            @NonNull FrameLayout settingsContainer) {
        this.rootView = rootView;
        this.back = back;
        this.settingsContainer = settingsContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPacketsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's XML layout params are not applied
        // until the caller adds the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPacketsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the view is attached by the addView below rather than by
        // the inflater, so parent must not be null in that case.
        View root = inflater.inflate(R.layout.dialog_packets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPacketsBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // back is checked first, so a layout lacking both frames reports back, not
            // settings_container.
            id = R.id.back;
            FrameLayout back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.settings_container;
            FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout or a subclass of it; anything else
            // throws ClassCastException after both lookups succeed.
            return new DialogPacketsBinding((FrameLayout) rootView, back, settingsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
