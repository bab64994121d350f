/*
 * Binds the dialog_payment layout, which has a close button of type H24tvButton, a ListVertical
 * list and three text views under a FrameLayout root. inflate produces the tree and passes it to
 * bind. bind finds the five children in order and either wraps them in a new binding or throws,
 * naming the first missing ID. No field holds the root, so callers reach it through getRoot().
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.ListVertical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPaymentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Declared as H24tvButton, so the btnClose view in the layout must be that type or a subclass;
     * otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final H24tvButton btnClose;

    @NonNull
    public final TextView description;

    @NonNull
    public final ListVertical listView;

    @NonNull
    public final TextView paymentAccess;

    @NonNull
    public final TextView title;

    private DialogPaymentBinding(@NonNull FrameLayout rootView, @NonNull H24tvButton btnClose,
            @NonNull TextView description, @NonNull ListVertical listView,
            @NonNull TextView paymentAccess, @NonNull TextView title) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.description = description;
        this.listView = listView;
        this.paymentAccess = paymentAccess;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root's XML layout params only apply
        // once the caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. When attachToParent is true, the view is added with addView
        // below, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.dialog_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPaymentBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in the order btnClose, description, listView, paymentAccess, title. If
            // both listView and title are missing, only listView is reported.
            id = R.id.btnClose;
            H24tvButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.listView;
            ListVertical listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.paymentAccess;
            TextView paymentAccess = ViewBindings.findChildViewById(rootView, id);
            if (paymentAccess == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all five lookups succeed, so a wrong root
            // type surfaces as ClassCastException rather than as the missing-view exception.
            return new DialogPaymentBinding((FrameLayout) rootView, btnClose, description, listView,
                    paymentAccess, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
