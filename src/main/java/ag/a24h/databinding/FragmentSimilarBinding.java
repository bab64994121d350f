/*
 * Gives typed access to the views of the fragment_similar layout: a FrameBaseLayout root with a
 * single required FrameLayout child. inflate builds the tree and delegates to bind, which returns
 * a binding when the child is found and otherwise throws a NullPointerException naming it.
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

public final class FragmentSimilarBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * This is the only child bind looks up, so it is the only id the missing-view error can name.
   */
  @NonNull
  public final FrameLayout gridContent;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentSimilarBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout gridContent, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.gridContent = gridContent;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root. attachToParent true then requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_similar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimilarBinding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      id = R.id.grid_content;
      // A null result breaks to the throw below. A view with this id that is not a FrameLayout
      // instead throws ClassCastException at this assignment.
      FrameLayout gridContent = ViewBindings.findChildViewById(rootView, id);
      if (gridContent == null) {
        break missingId;
      }

      // Unchecked cast that throws ClassCastException when the root is not a FrameBaseLayout. main
      // then aliases rootView.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentSimilarBinding((FrameBaseLayout) rootView, gridContent, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
