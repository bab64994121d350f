/*
 * Binds the fragment_v4_vod_progress layout to typed fields. inflate builds the view tree and
 * passes it to bind. bind looks up the duration, progress and start views by id and stores them
 * with the root in an immutable holder. The root must be a FrameBaseLayout and is exposed both by
 * getRoot and as main. A missing required child makes bind throw rather than return a partly
 * filled binding.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4VodProgressBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView duration;

  /**
   * The root view itself, which bind takes by cast rather than by lookup.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView start;

  private FragmentV4VodProgressBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView duration, @NonNull FrameBaseLayout main, @NonNull ProgressBar progress,
      @NonNull TextView start) {
    this.rootView = rootView;
    this.duration = duration;
    this.main = main;
    this.progress = progress;
    this.start = start;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4VodProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4VodProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so parent only supplies layout params here; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_v4_vod_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4VodProgressBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so leaving the block on a failed lookup names that view; for
    // example, a missing start view makes the message end in id/start.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      return new FragmentV4VodProgressBinding((FrameBaseLayout) rootView, duration, main, progress,
          start);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
