/*
 * Binds the fragment_v4_video_exo layout, whose RelativeLayout root holds an ExoPlayer
 * StyledPlayerView, a SubtitleView and an info text. inflate builds the views from the layout
 * resource, and bind finds the three children by id in order. getRoot and the public fields then
 * give typed access. A missing child stops binding with a NullPointerException naming its id.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class FragmentV4VideoExoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StyledPlayerView Video;

  @NonNull
  public final SubtitleView exoSubtitles;

  @NonNull
  public final TextView videoInfo;

  private FragmentV4VideoExoBinding(@NonNull RelativeLayout rootView,
      @NonNull StyledPlayerView Video, @NonNull SubtitleView exoSubtitles,
      @NonNull TextView videoInfo) {
    this.rootView = rootView;
    this.Video = Video;
    this.exoSubtitles = exoSubtitles;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4VideoExoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4VideoExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only. addView below does the attaching and needs a non-null
    // parent if the flag is true.
    View root = inflater.inflate(R.layout.fragment_v4_video_exo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4VideoExoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.Video;
      StyledPlayerView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      id = R.id.exo_subtitles;
      SubtitleView exoSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitles == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout. Any other root type throws ClassCastException,
      // but only after all three lookups have succeeded.
      return new FragmentV4VideoExoBinding((RelativeLayout) rootView, Video, exoSubtitles,
          videoInfo);
    }
    // The message names whichever of Video, exo_subtitles or videoInfo failed first, in the order
    // they are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
