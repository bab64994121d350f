/*
 * Binds the fragment_profile_select layout, whose only required child is a Grid, and keeps the
 * root as a FrameBaseLayout. inflate builds the tree, and bind confirms the grid exists before
 * wrapping both views.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.Grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileSelectBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Grid grid;

  private FragmentProfileSelectBinding(@NonNull FrameBaseLayout rootView, @NonNull Grid grid) {
    this.rootView = rootView;
    this.grid = grid;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.grid;
      // The search runs under rootView. A null result means the layout has no view with this id,
      // and a view with this id of another type throws ClassCastException at the assignment.
      Grid grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      // The root is cast only after the grid check, so a wrong root type surfaces as
      // ClassCastException, not as the named-id message.
      return new FragmentProfileSelectBinding((FrameBaseLayout) rootView, grid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
