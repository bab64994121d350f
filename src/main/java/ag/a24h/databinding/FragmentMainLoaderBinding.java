/*
 * Binds the loader layout, which requires one FrameLayout child under a FrameBaseLayout root.
 * inflate and bind share the lookup-then-throw pattern used by the other bindings in this package.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view Binding object for the layout/fragment_main_loader.xml file.
 */
public final class FragmentMainLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout mainLoading;

  private FragmentMainLoaderBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout mainLoading) {
    this.rootView = rootView;
    this.mainLoading = mainLoading;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the layout root, and attaching to parent,
    // when requested, is done separately below. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_main_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainLoaderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // There is only one lookup, so the block either returns or falls through with id equal to
    // R.id.mainLoading. That is the only name the error below can report.
    missingId: {
      id = R.id.mainLoading;
      FrameLayout mainLoading = ViewBindings.findChildViewById(rootView, id);
      if (mainLoading == null) {
        break missingId;
      }

      // The cast comes after the child check, so a root of another type is reported as
      // ClassCastException only when mainLoading exists.
      return new FragmentMainLoaderBinding((FrameBaseLayout) rootView, mainLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
