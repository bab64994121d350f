/*
 * Binds the fragment_timer_view layout. inflate turns the layout resource into views, attaches
 * them to a parent if asked, and then bind finds the timer text by id under the root. The root
 * serves both as getRoot's result and as timerViewFrag, so both name one object.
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

public final class FragmentTimerViewBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView timerView;

  @NonNull
  public final FrameBaseLayout timerViewFrag;

  private FragmentTimerViewBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView timerView,
      @NonNull FrameBaseLayout timerViewFrag) {
    this.rootView = rootView;
    this.timerView = timerView;
    this.timerViewFrag = timerViewFrag;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.timerView;
      TextView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      // There is no lookup here because the root is the view this field names. The cast fails with
      // ClassCastException if the root is not a FrameBaseLayout.
      FrameBaseLayout timerViewFrag = (FrameBaseLayout) rootView;

      return new FragmentTimerViewBinding((FrameBaseLayout) rootView, timerView, timerViewFrag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
