/*
 * Gives typed access to the sixteen views of the dialog_pay layout, one of them a
 * FragmentContainerView, with the FrameLayout root also stored as dialogMain. inflate builds the
 * tree, and bind looks up the fifteen children one ID at a time. The first missing one ends the
 * search and is named in a NullPointerException, so a returned binding has every field set.
 * Because dialogMain is the cast root, it and getRoot() are one object. The layout's root must
 * therefore be a FrameLayout or a subclass.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPayBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout back;

    @NonNull
    public final FrameLayout balance;

    @NonNull
    public final TextView balanceValue;

    @NonNull
    public final FrameLayout bgOver;

    @NonNull
    public final FrameLayout channelPreview;

    @NonNull
    public final ImageView channelProductPreview;

    @NonNull
    public final FrameLayout contentPreview;

    /**
     * Not found by ID; bind assigns the root view to this field.
     */
    @NonNull
    public final FrameLayout dialogMain;

    @NonNull
    public final ImageView fide;

    @NonNull
    public final ImageView fide2;

    @NonNull
    public final ImageView hd;

    @NonNull
    public final ImageView logoPurchase;

    /**
     * Typed as FragmentContainerView, so if pay_list_fragment is declared as another view type,
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FragmentContainerView payListFragment;

    @NonNull
    public final ImageView productPreview;

    @NonNull
    public final FrameLayout productPreviewContainer;

    @NonNull
    public final TextView titlePurcase;

    private DialogPayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout back,
            @NonNull FrameLayout balance, @NonNull TextView balanceValue,
            @NonNull FrameLayout bgOver, @NonNull FrameLayout channelPreview,
            @NonNull ImageView channelProductPreview, @NonNull FrameLayout contentPreview,
            @NonNull FrameLayout dialogMain, @NonNull ImageView fide, @NonNull ImageView fide2,
            @NonNull ImageView hd, @NonNull ImageView logoPurchase,
            @NonNull FragmentContainerView payListFragment, @NonNull ImageView productPreview,
            @NonNull FrameLayout productPreviewContainer, @NonNull TextView titlePurcase) {
        this.rootView = rootView;
        this.back = back;
        this.balance = balance;
        this.balanceValue = balanceValue;
        this.bgOver = bgOver;
        this.channelPreview = channelPreview;
        this.channelProductPreview = channelProductPreview;
        this.contentPreview = contentPreview;
        this.dialogMain = dialogMain;
        this.fide = fide;
        this.fide2 = fide2;
        this.hd = hd;
        this.logoPurchase = logoPurchase;
        this.payListFragment = payListFragment;
        this.productPreview = productPreview;
        this.productPreviewContainer = productPreviewContainer;
        this.titlePurcase = titlePurcase;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and attaching is done by addView instead. parent
        // must therefore be non-null when attachToParent is true. When parent is non-null, the
        // inflater also uses it to create layout params for the root.
        View root = inflater.inflate(R.layout.dialog_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPayBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        // Example: if only channelProductPreview is absent, the first five lookups succeed and id
        // is set to R.id.channelProductPreview. The break then skips the remaining nine lookups,
        // and the message carries the name id/channelProductPreview.
        missingId: {
            id = R.id.back;
            FrameLayout back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.balance;
            FrameLayout balance = ViewBindings.findChildViewById(rootView, id);
            if (balance == null) {
                break missingId;
            }

            id = R.id.balance_value;
            TextView balanceValue = ViewBindings.findChildViewById(rootView, id);
            if (balanceValue == null) {
                break missingId;
            }

            id = R.id.bg_over;
            FrameLayout bgOver = ViewBindings.findChildViewById(rootView, id);
            if (bgOver == null) {
                break missingId;
            }

            id = R.id.channel_preview;
            FrameLayout channelPreview = ViewBindings.findChildViewById(rootView, id);
            if (channelPreview == null) {
                break missingId;
            }

            id = R.id.channelProductPreview;
            ImageView channelProductPreview = ViewBindings.findChildViewById(rootView, id);
            if (channelProductPreview == null) {
                break missingId;
            }

            id = R.id.content_preview;
            FrameLayout contentPreview = ViewBindings.findChildViewById(rootView, id);
            if (contentPreview == null) {
                break missingId;
            }

            // This cast sits between the contentPreview and fide lookups, so a root that is a
            // ViewGroup but not a FrameLayout throws ClassCastException only after the first seven
            // children were found.
            FrameLayout dialogMain = (FrameLayout) rootView;

            id = R.id.fide;
            ImageView fide = ViewBindings.findChildViewById(rootView, id);
            if (fide == null) {
                break missingId;
            }

            id = R.id.fide2;
            ImageView fide2 = ViewBindings.findChildViewById(rootView, id);
            if (fide2 == null) {
                break missingId;
            }

            id = R.id.hd;
            ImageView hd = ViewBindings.findChildViewById(rootView, id);
            if (hd == null) {
                break missingId;
            }

            id = R.id.logo_purchase;
            ImageView logoPurchase = ViewBindings.findChildViewById(rootView, id);
            if (logoPurchase == null) {
                break missingId;
            }

            id = R.id.pay_list_fragment;
            FragmentContainerView payListFragment = ViewBindings.findChildViewById(rootView, id);
            if (payListFragment == null) {
                break missingId;
            }

            id = R.id.productPreview;
            ImageView productPreview = ViewBindings.findChildViewById(rootView, id);
            if (productPreview == null) {
                break missingId;
            }

            id = R.id.productPreviewContainer;
            FrameLayout productPreviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (productPreviewContainer == null) {
                break missingId;
            }

            id = R.id.title_purcase;
            TextView titlePurcase = ViewBindings.findChildViewById(rootView, id);
            if (titlePurcase == null) {
                break missingId;
            }

            // The root is cast again for the private constructor. Both casts refer to the same
            // object, so rootView and dialogMain hold the same reference.
            return new DialogPayBinding((FrameLayout) rootView, back, balance, balanceValue, bgOver,
                    channelPreview, channelProductPreview, contentPreview, dialogMain, fide, fide2,
                    hd, logoPurchase, payListFragment, productPreview, productPreviewContainer,
                    titlePurcase);
        }
        // id still holds the value assigned just before the failed lookup, so the message names
        // exactly the view that was missing and none of those checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
