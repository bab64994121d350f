/*
 * Binds the fragment_promo_video layout, exposing an ExoPlayer StyledPlayerView and the
 * FrameBaseLayout root, again under the name main. inflate builds the tree and hands its root to
 * bind, which checks the player view by id before wrapping.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentPromoVideoBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * Alias of rootView, set from the cast root in bind.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final StyledPlayerView video;

  private FragmentPromoVideoBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull StyledPlayerView video) {
    this.rootView = rootView;
    this.main = main;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since the parent is used directly.
    View root = inflater.inflate(R.layout.fragment_promo_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.video;
      // The view with id video must be a StyledPlayerView; a null result breaks out with id still
      // R.id.video.
      StyledPlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      return new FragmentPromoVideoBinding((FrameBaseLayout) rootView, main, video);
    }
    // There is only one lookup, so the message can only name video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
