/*
 * Binds the fragment_player_video layout, giving a plain VideoView and an info TextView under a
 * FrameLayout root. No field aliases the root: bind only checks the two children and then casts.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPlayerVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView Video;

  @NonNull
  public final TextView videoInfo;

  private FragmentPlayerVideoBinding(@NonNull FrameLayout rootView, @NonNull VideoView Video,
      @NonNull TextView videoInfo) {
    this.rootView = rootView;
    this.Video = Video;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only shapes layout params. Pass attachToParent true only with a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_player_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerVideoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the error after the block names whichever of Video or
    // videoInfo came back null.
    missingId: {
      id = R.id.Video;
      VideoView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a FrameLayout; any other root type throws
      // ClassCastException.
      return new FragmentPlayerVideoBinding((FrameLayout) rootView, Video, videoInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
