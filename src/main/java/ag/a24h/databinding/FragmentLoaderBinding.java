/*
 * Binds fragment_loader to its FrameBaseLayout root and a single ProgressBar, pbMainLoading;
 * unlike the global loader binding it exposes no main alias of the root. inflate builds the tree,
 * and bind returns the holder or throws naming pbMainLoading when it is absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ProgressBar pbMainLoading;

  private FragmentLoaderBinding(@NonNull FrameBaseLayout rootView,
      @NonNull ProgressBar pbMainLoading) {
    this.rootView = rootView;
    this.pbMainLoading = pbMainLoading;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives correct layout params; the optional addView
    // follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.pbMainLoading;
      ProgressBar pbMainLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbMainLoading == null) {
        break missingId;
      }

      // The root is cast only after the lookup, so a non-FrameBaseLayout root throws
      // ClassCastException rather than the missing-view error.
      return new FragmentLoaderBinding((FrameBaseLayout) rootView, pbMainLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
