/*
 * Binds fragment_global_loader, whose FrameBaseLayout root holds one required ProgressBar. inflate
 * creates the tree and passes the root to bind, which casts the root, finds mainLoader by id and
 * returns a holder in which rootView and main are the same object.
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

public final class FragmentGlobalLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ProgressBar mainLoader;

  private FragmentGlobalLoaderBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull ProgressBar mainLoader) {
    this.rootView = rootView;
    this.main = main;
    this.mainLoader = mainLoader;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGlobalLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGlobalLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because the parent only supplies layout params; addView below
    // attaches once when requested.
    View root = inflater.inflate(R.layout.fragment_global_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGlobalLoaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a wrong root type throws ClassCastException rather
      // than the missing-view error.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.mainLoader;
      ProgressBar mainLoader = ViewBindings.findChildViewById(rootView, id);
      if (mainLoader == null) {
        break missingId;
      }

      return new FragmentGlobalLoaderBinding((FrameBaseLayout) rootView, main, mainLoader);
    }
    // Reached only when mainLoader is absent, since it is the sole lookup; the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
