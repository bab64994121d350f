/*
 * Wraps the include_video_info layout, whose root is itself the single TextView, so videoInfo and
 * getRoot return the same view object.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the include_video_info.xml layout file.
 */
public final class IncludeVideoInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView videoInfo;

  private IncludeVideoInfoBinding(@NonNull TextView rootView, @NonNull TextView videoInfo) {
    this.rootView = rootView;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_video_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVideoInfoBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root as a NullPointerException named rootView before
    // either cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made because the root is the only view, and a root of any other type
    // fails this cast with ClassCastException.
    TextView videoInfo = (TextView) rootView;

    return new IncludeVideoInfoBinding((TextView) rootView, videoInfo);
  }
}
