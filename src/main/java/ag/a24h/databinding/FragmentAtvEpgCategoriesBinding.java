/*
 * Binds the fragment_atv_epg_categories layout to typed fields covering a LinearLayout, a
 * RelativeLayout, a FrameLayout, a TextView and the root as main. Inflation in either overload
 * ends in bind, which checks the four child ids in turn, casts the root, and returns an immutable
 * binding. The first id not found stops it with a NullPointerException carrying that id's resource
 * name.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAtvEpgCategoriesBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final LinearLayout categoryView;

    @NonNull
    public final RelativeLayout closeState;

    @NonNull
    public final FrameLayout mList;

    @NonNull
    public final FrameBaseLayout main;

    @NonNull
    public final TextView selectCategory;

    private FragmentAtvEpgCategoriesBinding(@NonNull FrameBaseLayout rootView,
            @NonNull LinearLayout categoryView, @NonNull RelativeLayout closeState,
            @NonNull FrameLayout mList, @NonNull FrameBaseLayout main,
            @NonNull TextView selectCategory) {
        this.rootView = rootView;
        this.categoryView = categoryView;
        this.closeState = closeState;
        this.mList = mList;
        this.main = main;
        this.selectCategory = selectCategory;
    }

    @Override
    @NonNull
    public FrameBaseLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAtvEpgCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root has no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAtvEpgCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it is only used for layout params here. Attaching happens in the
        // addView call when attachToParent is true, and that call needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_atv_epg_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAtvEpgCategoriesBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break skips the constructor; id then still holds the value set
        // just before the failed lookup.
        missingId: {
            id = R.id.categoryView;
            LinearLayout categoryView = ViewBindings.findChildViewById(rootView, id);
            if (categoryView == null) {
                break missingId;
            }

            id = R.id.closeState;
            RelativeLayout closeState = ViewBindings.findChildViewById(rootView, id);
            if (closeState == null) {
                break missingId;
            }

            id = R.id.mList;
            FrameLayout mList = ViewBindings.findChildViewById(rootView, id);
            if (mList == null) {
                break missingId;
            }

            // main is taken from the root itself, so main and getRoot return the same object.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            id = R.id.selectCategory;
            TextView selectCategory = ViewBindings.findChildViewById(rootView, id);
            if (selectCategory == null) {
                break missingId;
            }

            return new FragmentAtvEpgCategoriesBinding((FrameBaseLayout) rootView, categoryView,
                    closeState, mList, main, selectCategory);
        }
        // Example: if mList were absent, categoryView and closeState pass, the break fires with id
        // set to R.id.mList, and the message names mList.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
