/*
 * Binds the fragment_v4_vod_preview layout. inflate builds the views, and bind stores the root as
 * main and finds the preview image by id. If the image is absent, it throws a NullPointerException
 * naming the id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4VodPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView preview;

  private FragmentV4VodPreviewBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull ImageView preview) {
    this.rootView = rootView;
    this.main = main;
    this.preview = preview;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4VodPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4VodPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only. The view is attached below by addView, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_v4_vod_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4VodPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root cast runs before the lookup. A root that is not a FrameBaseLayout fails with
      // ClassCastException and never reaches the missing-view message.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new FragmentV4VodPreviewBinding((FrameBaseLayout) rootView, main, preview);
    }
    // Only the preview lookup can break out of the block, so the message here always names the
    // preview id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
