/*
 * Binds the fragment_vod_player layout: a FrameLayout root with a VideoView, a RelativeLayout and
 * a loading ProgressBar. inflate builds the tree and passes it to bind. bind resolves all three
 * children by id and returns an immutable holder, throwing with the missing id's resource name if
 * any is absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVodPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView Video;

  @NonNull
  public final RelativeLayout VideoPlace;

  @NonNull
  public final ProgressBar pbLoading;

  private FragmentVodPlayerBinding(@NonNull FrameLayout rootView, @NonNull VideoView Video,
      @NonNull RelativeLayout VideoPlace, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.Video = Video;
    this.VideoPlace = VideoPlace;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVodPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVodPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent used only for layout params, then added to parent
    // below if requested; that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_vod_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVodPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, and id then still holds the lookup that failed;
    // for example, a missing pbLoading gives a message ending in id/pbLoading.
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

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The root is cast without a check here, after all children were found.
      return new FragmentVodPlayerBinding((FrameLayout) rootView, Video, VideoPlace, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
