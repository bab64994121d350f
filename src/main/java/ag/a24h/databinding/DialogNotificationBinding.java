/*
 * Gives typed access to the views of the dialog_notification layout. Both inflate overloads build
 * the view tree and hand it to bind, which is the only place an instance is made. bind looks up
 * eight child views by ID in a fixed order and takes the root itself as main. It either returns a
 * binding with every field set or throws, naming the first ID it could not find. The root must be
 * a FrameBaseLayout, and main and getRoot() refer to that same object.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListVertical;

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

public final class DialogNotificationBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final FrameLayout background;

    @NonNull
    public final FrameLayout buttons;

    @NonNull
    public final TextView description;

    @NonNull
    public final FrameLayout line;

    @NonNull
    public final RelativeLayout line2;

    @NonNull
    public final ListVertical listView;

    /**
     * main is the layout root, not a child found by ID, so it is the very object getRoot()
     * returns.
     */
    @NonNull
    public final FrameBaseLayout main;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView preview;

    private DialogNotificationBinding(@NonNull FrameBaseLayout rootView,
            @NonNull FrameLayout background, @NonNull FrameLayout buttons,
            @NonNull TextView description, @NonNull FrameLayout line,
            @NonNull RelativeLayout line2, @NonNull ListVertical listView,
            @NonNull FrameBaseLayout main, @NonNull TextView name, @NonNull ImageView preview) {
        this.rootView = rootView;
        this.background = background;
        this.buttons = buttons;
        this.description = description;
        this.line = line;
        this.line2 = line2;
        this.listView = listView;
        this.main = main;
        this.name = name;
        this.preview = preview;
    }

    @Override
    @NonNull
    public FrameBaseLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has nothing to build layout params from, so the root's
        // XML width and height only take effect once a caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and attaching is done by addView instead, so parent
        // must be non-null whenever attachToParent is true. Passing parent still lets the inflater
        // build layout params that fit it.
        View root = inflater.inflate(R.layout.dialog_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNotificationBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Each lookup writes its ID to id before searching, so a break leaves id naming the
        // missing view. For example, if description is absent, background and buttons pass, id is
        // R.id.description and line is never searched.
        missingId: {
            id = R.id.background;
            FrameLayout background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.buttons;
            FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
            if (buttons == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.line;
            FrameLayout line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.line2;
            RelativeLayout line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }

            id = R.id.listView;
            ListVertical listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root of another type throws
            // ClassCastException here, after the first six lookups have already passed.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.preview;
            ImageView preview = ViewBindings.findChildViewById(rootView, id);
            if (preview == null) {
                break missingId;
            }

            return new DialogNotificationBinding((FrameBaseLayout) rootView, background, buttons,
                    description, line, line2, listView, main, name, preview);
        }
        // getResourceName turns the int ID into a full name of the form package:id/name for the
        // message. Because bind either throws here or sets every field, no public field of a
        // returned binding is null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
