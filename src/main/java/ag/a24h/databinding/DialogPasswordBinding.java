/*
 * Binds the dialog_password layout: two buttons, an input frame, a plain View with ID rectangle_2
 * and three text views. The FrameBaseLayout root is exposed again as main. inflate creates the
 * tree, and bind resolves the seven children in a fixed order, so a binding exists only when every
 * one of them was found. The first absent ID is turned into its resource name and reported in a
 * NullPointerException.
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

public final class DialogPasswordBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final Button btnExit;

    @NonNull
    public final Button btnNext;

    @NonNull
    public final FrameLayout inputPhone;

    @NonNull
    public final FrameBaseLayout main;

    /**
     * Typed only as View, so a caller needs a cast to use any widget-specific methods.
     */
    @NonNull
    public final View rectangle2;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView value;

    @NonNull
    public final TextView value2;

    private DialogPasswordBinding(@NonNull FrameBaseLayout rootView, @NonNull Button btnExit,
            @NonNull Button btnNext, @NonNull FrameLayout inputPhone,
            @NonNull FrameBaseLayout main, @NonNull View rectangle2, @NonNull TextView title,
            @NonNull TextView value, @NonNull TextView value2) {
        this.rootView = rootView;
        this.btnExit = btnExit;
        this.btnNext = btnNext;
        this.inputPhone = inputPhone;
        this.main = main;
        this.rectangle2 = rectangle2;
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
    public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attachToParent is true. The view is then added
        // with addView, which needs a non-null parent, while passing parent still gives it
        // matching layout params.
        View root = inflater.inflate(R.layout.dialog_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPasswordBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The order btnExit, btnNext, inputPhone, rectangle_2, title, value, value2 decides
            // which ID is reported when several are missing. For example, a layout lacking both
            // title and value2 reports title.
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

            id = R.id.inputPhone;
            FrameLayout inputPhone = ViewBindings.findChildViewById(rootView, id);
            if (inputPhone == null) {
                break missingId;
            }

            // main comes from the root with no ID lookup, so the layout needs no child with that
            // ID, but the root must be a FrameBaseLayout or this cast throws.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            id = R.id.rectangle_2;
            View rectangle2 = ViewBindings.findChildViewById(rootView, id);
            if (rectangle2 == null) {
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

            return new DialogPasswordBinding((FrameBaseLayout) rootView, btnExit, btnNext,
                    inputPhone, main, rectangle2, title, value, value2);
        }
        // id is always one of the R.id values assigned above, so the root's resources can resolve
        // it into a name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
