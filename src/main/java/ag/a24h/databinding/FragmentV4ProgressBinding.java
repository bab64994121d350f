/*
 * Binds the fragment_v4_progress layout to typed fields. inflate builds the views and hands the
 * root to bind, which finds the currentTime and line1 layouts and the tmEnd and tmStart texts by
 * id. The root also serves as the main field. Any absent child stops binding with a
 * NullPointerException that names that id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentV4ProgressBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout currentTime;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView tmEnd;

  @NonNull
  public final TextView tmStart;

  private FragmentV4ProgressBinding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout currentTime, @NonNull LinearLayout line1, @NonNull FrameBaseLayout main,
      @NonNull TextView tmEnd, @NonNull TextView tmStart) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.line1 = line1;
    this.main = main;
    this.tmEnd = tmEnd;
    this.tmStart = tmStart;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent guides the layout params only. Attaching happens below and needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_v4_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4ProgressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.currentTime;
      LinearLayout currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root of another type throws ClassCastException, which
      // skips the missing-view message, and the later tmEnd and tmStart checks never run.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.tmEnd;
      TextView tmEnd = ViewBindings.findChildViewById(rootView, id);
      if (tmEnd == null) {
        break missingId;
      }

      // tmStart is checked after tmEnd, so if both are missing the message names tmEnd.
      id = R.id.tmStart;
      TextView tmStart = ViewBindings.findChildViewById(rootView, id);
      if (tmStart == null) {
        break missingId;
      }

      return new FragmentV4ProgressBinding((FrameBaseLayout) rootView, currentTime, line1, main,
          tmEnd, tmStart);
    }
    // id holds the last id assigned before the break, which is the id of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
