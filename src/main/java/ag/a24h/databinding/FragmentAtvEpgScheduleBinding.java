/*
 * Gives typed access to the fragment_atv_epg_schedule layout: two TextViews and the root, which
 * doubles as main. Both inflate overloads end in bind, which finds the two children by id and
 * returns the binding, or throws a NullPointerException naming the first id it cannot find.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAtvEpgScheduleBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final TextView currentDate;

    @NonNull
    public final TextView emptyEpg;

    @NonNull
    public final FrameBaseLayout main;

    private FragmentAtvEpgScheduleBinding(@NonNull FrameBaseLayout rootView,
            @NonNull TextView currentDate, @NonNull TextView emptyEpg,
            @NonNull FrameBaseLayout main) {
        this.rootView = rootView;
        this.currentDate = currentDate;
        this.emptyEpg = emptyEpg;
        this.main = main;
    }

    @Override
    @NonNull
    public FrameBaseLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAtvEpgScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAtvEpgScheduleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is deferred to addView below; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_atv_epg_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAtvEpgScheduleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // current_date is checked before emptyEpg, so when both are missing the message names
            // current_date.
            id = R.id.current_date;
            TextView currentDate = ViewBindings.findChildViewById(rootView, id);
            if (currentDate == null) {
                break missingId;
            }

            id = R.id.emptyEpg;
            TextView emptyEpg = ViewBindings.findChildViewById(rootView, id);
            if (emptyEpg == null) {
                break missingId;
            }

            // The root itself becomes main; there is no lookup for it, only a cast.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            return new FragmentAtvEpgScheduleBinding((FrameBaseLayout) rootView, currentDate,
                    emptyEpg, main);
        }
        // id still holds the failed lookup's value because each check sets it first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
