/*
 * Binds a layout whose only exposed view is its FrameBaseLayout root, so bind does no child
 * lookups. It casts the root and stores that one object as both rootView and main.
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

public final class FragmentMainV3Binding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentMainV3Binding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view at the layout root, and attaching happens by hand only
    // when attachToParent is set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainV3Binding bind(@NonNull View rootView) {
    // The explicit check gives a null root a NullPointerException with message rootView before the
    // cast is tried. A non-null root of another type fails the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameBaseLayout rootViews = (FrameBaseLayout) rootView;

    return new FragmentMainV3Binding((FrameBaseLayout) rootView, rootViews);
  }
}
