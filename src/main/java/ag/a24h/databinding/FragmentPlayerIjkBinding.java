/*
 * Wraps the fragment_player_ijk layout in an object whose fields point straight at its views, so
 * callers skip repeated lookups. Both inflate overloads end in bind. bind fetches the IjkVideoView
 * and the info TextView by id and fails fast with a NullPointerException that names the first id
 * not found.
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

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public final class FragmentPlayerIjkBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final IjkVideoView Video;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView videoInfo;

  private FragmentPlayerIjkBinding(@NonNull FrameBaseLayout rootView, @NonNull IjkVideoView Video,
      @NonNull FrameBaseLayout main, @NonNull TextView videoInfo) {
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
  public static FragmentPlayerIjkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerIjkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attaching is done by hand below,
    // so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_player_ijk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerIjkBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id set to the view that was not found,
    // and the throw below reports it.
    missingId: {
      id = R.id.Video;
      IjkVideoView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.videoInfo;
      TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      return new FragmentPlayerIjkBinding((FrameBaseLayout) rootView, Video, main, videoInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
