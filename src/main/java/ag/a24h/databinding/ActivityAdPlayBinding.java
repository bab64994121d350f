/*
 * Binds the single required view of the ad playback layout, a RelativeLayout video holder, to a
 * typed holder whose root is a FrameBaseLayout. Either inflate overload builds the view tree and
 * hands it to bind, which looks the child up by id and throws if it is absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAdPlayBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final RelativeLayout videoHolder;

  private ActivityAdPlayBinding(@NonNull FrameBaseLayout rootView,
      @NonNull RelativeLayout videoHolder) {
    this.rootView = rootView;
    this.videoHolder = videoHolder;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is passed only so that layout params can be resolved; attaching is done
    // by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ad_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.videoHolder;
      RelativeLayout videoHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoHolder == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root that is not a FrameBaseLayout
      // fails here with ClassCastException rather than with the missing-view error.
      return new ActivityAdPlayBinding((FrameBaseLayout) rootView, videoHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
