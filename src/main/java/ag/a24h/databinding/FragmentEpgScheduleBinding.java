/*
 * Binds the fragment_epg_schedule layout: a VerticalList under channelList, a TextView under
 * emptyEpg, and the FrameBaseLayout root. Both inflate overloads end in bind. bind resolves the
 * two children in order and either returns a fully populated instance or throws a
 * NullPointerException with the first missing id's resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.VerticalList;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEpgScheduleBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final VerticalList channelList;

  @NonNull
  public final TextView emptyEpg;

  /**
   * Refers to the same root as rootView; bind gets it by cast, so it is never checked by id.
   */
  @NonNull
  public final FrameBaseLayout main;

  private FragmentEpgScheduleBinding(@NonNull FrameBaseLayout rootView,
      @NonNull VerticalList channelList, @NonNull TextView emptyEpg,
      @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.channelList = channelList;
    this.emptyEpg = emptyEpg;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment follows when requested, and a
    // null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.fragment_epg_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The channelList lookup comes first; if it fails, emptyEpg is never checked and the message
      // names channelList.
      id = R.id.channelList;
      VerticalList channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.emptyEpg;
      TextView emptyEpg = ViewBindings.findChildViewById(rootView, id);
      if (emptyEpg == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, after both lookups succeeded.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentEpgScheduleBinding((FrameBaseLayout) rootView, channelList, emptyEpg,
          main);
    }
    // Only a break reaches this line, so id is the last lookup tried, for example R.id.emptyEpg
    // rendered as package:id/emptyEpg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
