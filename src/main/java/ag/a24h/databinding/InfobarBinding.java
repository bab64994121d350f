/*
 * Binds the infobar layout, a RelativeLayout root exposed as infoBar that holds ipVal and support
 * texts, login and promo images, and a video_content frame. Inflate builds the tree and calls
 * bind. Bind takes the root by cast and then searches its descendants for the five ids in order,
 * throwing on the first that is absent. The returned binding holds all seven references.
 */
package ag.a24h.databinding;

import ag.a24h.R;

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

public final class InfobarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView; findChildViewById cannot return the root, so bind casts it instead.
     */
    @NonNull
    public final RelativeLayout infoBar;

    @NonNull
    public final TextView ipVal;

    @NonNull
    public final ImageView login;

    @NonNull
    public final ImageView promo;

    @NonNull
    public final TextView support;

    /**
     * Found under the layout id video_content.
     */
    @NonNull
    public final FrameLayout videoContent;

    private InfobarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout infoBar,
            @NonNull TextView ipVal, @NonNull ImageView login, @NonNull ImageView promo,
            @NonNull TextView support, @NonNull FrameLayout videoContent) {
        this.rootView = rootView;
        this.infoBar = infoBar;
        this.ipVal = ipVal;
        this.login = login;
        this.promo = promo;
        this.support = support;
        this.videoContent = videoContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfobarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfobarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view the inflated root rather than the parent; attaching
        // happens below.
        View root = inflater.inflate(R.layout.infobar, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfobarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Runs before any id is assigned, so a root that is not a RelativeLayout fails with
            // ClassCastException here.
            RelativeLayout infoBar = (RelativeLayout) rootView;

            // Lookups run ipVal, login, promo, support, video_content; example: with promo absent,
            // id is R.id.promo when the break runs, and support and video_content are never
            // searched.
            id = R.id.ipVal;
            TextView ipVal = ViewBindings.findChildViewById(rootView, id);
            if (ipVal == null) {
                break missingId;
            }

            id = R.id.login;
            ImageView login = ViewBindings.findChildViewById(rootView, id);
            if (login == null) {
                break missingId;
            }

            id = R.id.promo;
            ImageView promo = ViewBindings.findChildViewById(rootView, id);
            if (promo == null) {
                break missingId;
            }

            id = R.id.support;
            TextView support = ViewBindings.findChildViewById(rootView, id);
            if (support == null) {
                break missingId;
            }

            id = R.id.video_content;
            FrameLayout videoContent = ViewBindings.findChildViewById(rootView, id);
            if (videoContent == null) {
                break missingId;
            }

            // The root fills both the rootView and the infoBar parameters.
            return new InfobarBinding(infoBar, infoBar, ipVal, login, promo, support,
                    videoContent);
        }
        // Message carries the full name, such as package:id/promo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
