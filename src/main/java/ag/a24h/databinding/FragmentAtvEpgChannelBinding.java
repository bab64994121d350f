/*
 * Exposes the views of the fragment_atv_epg_channel layout as typed final fields: two
 * FrameLayouts, a RelativeLayout, a TextView and the root reused as main. Callers get a binding
 * from either inflate overload or by passing an inflated tree to bind. bind resolves the ids in a
 * fixed order and throws a NullPointerException naming the first one absent, so a returned binding
 * has no null fields.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAtvEpgChannelBinding implements ViewBinding {
    @NonNull
    private final FrameBaseLayout rootView;

    @NonNull
    public final FrameLayout channelList;

    @NonNull
    public final FrameLayout channelsView;

    @NonNull
    public final RelativeLayout closeState;

    @NonNull
    public final FrameBaseLayout main;

    @NonNull
    public final TextView selectChannels;

    private FragmentAtvEpgChannelBinding(@NonNull FrameBaseLayout rootView,
            @NonNull FrameLayout channelList, @NonNull FrameLayout channelsView,
            @NonNull RelativeLayout closeState, @NonNull FrameBaseLayout main,
            @NonNull TextView selectChannels) {
        this.rootView = rootView;
        this.channelList = channelList;
        this.channelsView = channelsView;
        this.closeState = closeState;
        this.main = main;
        this.selectChannels = selectChannels;
    }

    @Override
    @NonNull
    public FrameBaseLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAtvEpgChannelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root comes back standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAtvEpgChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater never attaches; the parent only shapes layout params. A
        // true attachToParent requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_atv_epg_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAtvEpgChannelBinding bind(@NonNull View rootView) {
        // Overwritten before each lookup so the error path knows which view failed.
        int id;
        missingId: {
            id = R.id.channelList;
            FrameLayout channelList = ViewBindings.findChildViewById(rootView, id);
            if (channelList == null) {
                break missingId;
            }

            id = R.id.channelsView;
            FrameLayout channelsView = ViewBindings.findChildViewById(rootView, id);
            if (channelsView == null) {
                break missingId;
            }

            id = R.id.closeState;
            RelativeLayout closeState = ViewBindings.findChildViewById(rootView, id);
            if (closeState == null) {
                break missingId;
            }

            // The root serves as main via a cast; it must be a FrameBaseLayout for the cast to
            // succeed.
            FrameBaseLayout main = (FrameBaseLayout) rootView;

            id = R.id.selectChannels;
            TextView selectChannels = ViewBindings.findChildViewById(rootView, id);
            if (selectChannels == null) {
                break missingId;
            }

            return new FragmentAtvEpgChannelBinding((FrameBaseLayout) rootView, channelList,
                    channelsView, closeState, main, selectChannels);
        }
        // Example: with channelsView missing, channelList passes, id is set to R.id.channelsView,
        // the break lands here, and the message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
