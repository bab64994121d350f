/*
 * Binds the fragment_pause layout to two ImageViews, PreView and pauseView, under a
 * FrameBaseLayout root returned by getRoot. inflate creates the views and passes the root to bind.
 * bind resolves both IDs in order and throws a NullPointerException naming the first one it can't
 * find.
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

public final class FragmentPauseBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot; this binding has no main field.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView PreView;

  @NonNull
  public final ImageView pauseView;

  private FragmentPauseBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView PreView,
      @NonNull ImageView pauseView) {
    this.rootView = rootView;
    this.PreView = PreView;
    this.pauseView = pauseView;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPauseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; with attachToParent true the root is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPauseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID keeps the layout's capitalised spelling, PreView, and the field matches it exactly.
      id = R.id.PreView;
      ImageView PreView = ViewBindings.findChildViewById(rootView, id);
      if (PreView == null) {
        break missingId;
      }

      id = R.id.pauseView;
      ImageView pauseView = ViewBindings.findChildViewById(rootView, id);
      if (pauseView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a FrameBaseLayout.
      return new FragmentPauseBinding((FrameBaseLayout) rootView, PreView, pauseView);
    }
    // id still holds the failed lookup, either PreView or pauseView, when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
