/*
 * Gives typed access to the views of the fragment_ad_player layout. Both inflate overloads end in
 * bind, which looks up each required child by id, reuses the root as main, and returns a binding
 * whose final fields stay fixed. If any child is absent, bind throws a NullPointerException naming
 * that id instead of returning a partial binding.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAdPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final FrameLayout bgSkip2;

    @NonNull
    public final FrameLayout buttons;

    @NonNull
    public final FrameBaseLayout main;

    @NonNull
    public final Button payment;

    @NonNull
    public final FrameLayout skip;

    @NonNull
    public final TextView timeView;

    private FragmentAdPlayerBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout bgSkip2,
            @NonNull FrameLayout buttons, @NonNull FrameBaseLayout main, @NonNull Button payment,
            @NonNull FrameLayout skip, @NonNull TextView timeView) {
        this.rootView = rootView;
        this.bgSkip2 = bgSkip2;
        this.buttons = buttons;
        this.main = main;
        this.payment = payment;
        this.skip = skip;
        this.timeView = timeView;
    }

    @Override
    @NonNull
    public FrameBaseLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAdPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAdPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater with attach set to false, so layout params fit that
        // parent while attaching waits for the next step. Parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_ad_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAdPlayerBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after an early break it still holds the id of the view that
        // was not found.
        int id;
        missingId: {
            id = R.id.bg_skip2;
            FrameLayout bgSkip2 = ViewBindings.findChildViewById(rootView, id);
            if (bgSkip2 == null) {
                break missingId;
            }

            id = R.id.buttons;
            FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
            if (buttons == null) {
                break missingId;
            }

            // main is the root itself rather than a child, so it is cast instead of searched for.
            // A root that is not a FrameBaseLayout makes the cast throw ClassCastException.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            id = R.id.payment;
            Button payment = ViewBindings.findChildViewById(rootView, id);
            if (payment == null) {
                break missingId;
            }

            id = R.id.skip;
            FrameLayout skip = ViewBindings.findChildViewById(rootView, id);
            if (skip == null) {
                break missingId;
            }

            id = R.id.time_view;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break missingId;
            }

            return new FragmentAdPlayerBinding((FrameBaseLayout) rootView, bgSkip2, buttons, main, payment, skip,
                    timeView);
        }
        // Reached only by a break. Lookups run in field order, so if both payment and skip were
        // missing, payment is checked first and its resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
