/*
 * Binds R.layout.fragment_player_exo to an ExoPlayer StyledPlayerView named Video, a videoInfo
 * text view and the root as main. inflate creates the tree and calls bind. bind resolves both
 * children by id and throws a NullPointerException naming the first one missing. The root must be
 * a FrameBaseLayout.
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

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentPlayerExoBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final StyledPlayerView Video;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView videoInfo;

  private FragmentPlayerExoBinding(@NonNull FrameBaseLayout rootView,
      @NonNull StyledPlayerView Video, @NonNull FrameBaseLayout main,
      @NonNull TextView videoInfo) {
    this.rootView = rootView;
    this.Video = Video;
    this.main = main;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerExoBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below, so bind receives the
    // root. A null parent with a true attachToParent fails at addView.
    View root = inflater.inflate(R.layout.fragment_player_exo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerExoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Video;
      // Video must be a StyledPlayerView. This lookup only binds the view and does not attach a
      // player to it.
      StyledPlayerView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      // The root serves as main. The cast throws ClassCastException if it is not a
      // FrameBaseLayout, before videoInfo is checked.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.videoInfo;
      TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      return new FragmentPlayerExoBinding((FrameBaseLayout) rootView, Video, main, videoInfo);
    }
    // When both children are absent, only Video is named, because it is looked up before
    // videoInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
