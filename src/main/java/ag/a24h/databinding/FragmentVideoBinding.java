/*
 * Binds the fragment_video layout, a FrameLayout root holding a VideoView, a RelativeLayout and an
 * info TextView. inflate builds the tree and defers to bind. bind finds each of the three by id
 * and returns them with the root in an immutable holder, or throws if one is missing. No child
 * field here refers to the root itself.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView Video;

  @NonNull
  public final RelativeLayout VideoPlace;

  @NonNull
  public final TextView videoInfo;

  private FragmentVideoBinding(@NonNull FrameLayout rootView, @NonNull VideoView Video,
      @NonNull RelativeLayout VideoPlace, @NonNull TextView videoInfo) {
    this.rootView = rootView;
    this.Video = Video;
    this.VideoPlace = VideoPlace;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attaching is done by hand below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order Video, VideoPlace, videoInfo, and id tracks the current one, so the
    // exception after the block names the first view not found.
    missingId: {
      id = R.id.Video;
      VideoView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      id = R.id.VideoPlace;
      RelativeLayout VideoPlace = ViewBindings.findChildViewById(rootView, id);
      if (VideoPlace == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      return new FragmentVideoBinding((FrameLayout) rootView, Video, VideoPlace, videoInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
