/*
 * Binds the fragment_vod_player_exo layout, in which an ExoPlayer StyledPlayerView, a loading
 * ProgressBar and an info TextView sit under a FrameLayout root. inflate creates the tree and
 * hands it to bind. bind resolves the three children by id and wraps them with the root in an
 * immutable holder. A missing child makes bind throw with that child's resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentVodPlayerExoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyledPlayerView Video;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView videoInfo;

  private FragmentVodPlayerExoBinding(@NonNull FrameLayout rootView,
      @NonNull StyledPlayerView Video, @NonNull ProgressBar pbLoading,
      @NonNull TextView videoInfo) {
    this.rootView = rootView;
    this.Video = Video;
    this.pbLoading = pbLoading;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVodPlayerExoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVodPlayerExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params at this point; when attachToParent is true the view is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vod_player_exo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVodPlayerExoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the failure path after the block reports the view
    // that broke the chain; Video is checked first, then pbLoading, then videoInfo.
    missingId: {
      id = R.id.Video;
      StyledPlayerView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      return new FragmentVodPlayerExoBinding((FrameLayout) rootView, Video, pbLoading, videoInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
