/*
 * Binds the menu layout through its FrameBaseLayout root alone. With no children to look up, bind
 * only checks for null and casts, and main and getRoot return the same view.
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

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentMenuBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the layout root comes back. When attachToParent is
    // true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, and only a non-null root reaches the cast,
    // which can still throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameBaseLayout rootViews = (FrameBaseLayout) rootView;

    return new FragmentMenuBinding((FrameBaseLayout) rootView, rootViews);
  }
}
