/*
 * Binds the dialog_phone layout. It holds the seven IDs that DialogPasswordBinding also binds
 * (btnExit, btnNext, inputPhone, rectangle_2, title, value, value2), plus a close button, a
 * LoadingSpinner, a result frame, two image views and two more text views. inflate builds the
 * tree, and bind resolves the fourteen children in order, keeping the FrameBaseLayout root as main
 * as well. A returned binding therefore has all fifteen public fields set. Otherwise the first
 * missing ID produces a NullPointerException carrying its resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPhoneBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final Button btnExit;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final Button buttonClose;

    @NonNull
    public final ImageView done;

    @NonNull
    public final FrameLayout inputPhone;

    /**
     * Typed as LoadingSpinner, so the loader view in the layout must be that class or a subclass,
     * or bind fails with ClassCastException.
     */
    @NonNull
    public final LoadingSpinner loader;

    @NonNull
    public final FrameBaseLayout main;

    @NonNull
    public final TextView messageTextResult;

    @NonNull
    public final ImageView phoneImage;

    /**
     * Typed only as View, so callers must cast it to reach any subclass methods.
     */
    @NonNull
    public final View rectangle2;

    @NonNull
    public final FrameLayout result;

    @NonNull
    public final TextView support;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView value;

    @NonNull
    public final TextView value2;

    private DialogPhoneBinding(@NonNull FrameBaseLayout rootView, @NonNull Button btnExit,
            @NonNull Button btnNext, @NonNull Button buttonClose, @NonNull ImageView done,
            @NonNull FrameLayout inputPhone, @NonNull LoadingSpinner loader,
            @NonNull FrameBaseLayout main, @NonNull TextView messageTextResult,
            @NonNull ImageView phoneImage, @NonNull View rectangle2, @NonNull FrameLayout result,
            @NonNull TextView support, @NonNull TextView title, @NonNull TextView value,
            @NonNull TextView value2) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.btnNext = btnNext;
        this.buttonClose = buttonClose;
        this.done = done;
        this.inputPhone = inputPhone;
        this.loader = loader;
        this.main = main;
        this.messageTextResult = messageTextResult;
        this.phoneImage = phoneImage;
        this.rectangle2 = rectangle2;
        this.result = result;
        this.support = support;
        this.title = title;
        this.value = value;
        this.value2 = value2;
    }

    @Override
    @NonNull
    public FrameBaseLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and the caller decides where to add
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. When attachToParent is true, addView does the
        // attaching and needs a non-null parent, while a given parent also supplies layout params.
        View root = inflater.inflate(R.layout.dialog_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPhoneBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Example: a layout that has every view except support passes the first ten lookups and
        // the root cast, then breaks with id set to R.id.support. It never checks title, value or
        // value2, and reports id/support.
        missingId: {
            id = R.id.btnExit;
            Button btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }

            id = R.id.btnNext;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.button_close;
            Button buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = R.id.done;
            ImageView done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = R.id.inputPhone;
            FrameLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
            if (inputPhone == null) {
                break missingId;
            }

            id = R.id.loader;
            LoadingSpinner loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            // The root cast sits between the loader and messageTextResult lookups. A ViewGroup
            // root of another type therefore throws ClassCastException after six children have
            // been found.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            id = R.id.messageTextResult;
            TextView messageTextResult = ViewBindings.findChildViewById(rootView, id);
            if (messageTextResult == null) {
                break missingId;
            }

            id = R.id.phoneImage;
            ImageView phoneImage = ViewBindings.findChildViewById(rootView, id);
            if (phoneImage == null) {
                break missingId;
            }

            id = R.id.rectangle_2;
            View rectangle2 = ViewBindings.findChildViewById(rootView, id);
            if (rectangle2 == null) {
                break missingId;
            }

            id = R.id.result;
            FrameLayout result = ViewBindings.findChildViewById(rootView, id);
            if (result == null) {
                break missingId;
            }

            id = R.id.support;
            TextView support = ViewBindings.findChildViewById(rootView, id);
            if (support == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            id = R.id.value2;
            TextView value2 = ViewBindings.findChildViewById(rootView, id);
            if (value2 == null) {
                break missingId;
            }

            // rootView and main receive the same cast root, so they are one object.
            return new DialogPhoneBinding((FrameBaseLayout) rootView, btnExit, btnNext, buttonClose,
                    done, inputPhone, loader, main, messageTextResult, phoneImage, rectangle2,
                    result, support, title, value, value2);
        }
        // Because id is updated before every lookup, the name resolved here is always that of the
        // first view not found, never of one found earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
