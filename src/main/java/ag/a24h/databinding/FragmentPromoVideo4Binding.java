/*
 * Binds the fragment_promo_video4 layout to its FrameBaseLayout root, exposed as main, and one
 * IjkVideoView child. inflate delegates to bind, which requires the video view and throws with its
 * resource name if it is absent.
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

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public final class FragmentPromoVideo4Binding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final IjkVideoView Video;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentPromoVideo4Binding(@NonNull FrameBaseLayout rootView,
      @NonNull IjkVideoView Video, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.Video = Video;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoVideo4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoVideo4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_promo_video4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoVideo4Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The video view is looked up before the root is cast, so a missing Video is reported even
      // when the root's class is also wrong.
      id = R.id.Video;
      IjkVideoView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentPromoVideo4Binding((FrameBaseLayout) rootView, Video, main);
    }
    // Only the Video id can reach this point, so it is always the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
