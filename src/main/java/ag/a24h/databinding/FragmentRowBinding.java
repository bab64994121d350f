/*
 * Binds the row layout, a grid content container and a title text on a FrameBaseLayout root, to
 * typed fields. inflate builds the tree from R.layout.fragment_row and delegates to bind. bind
 * finds grid_content, casts the root, finds title, and returns an object where main and getRoot
 * give the same view. If either child id is absent, the result is a NullPointerException naming
 * it.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRowBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout gridContent;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, passing the root twice: once as rootView and once as main.
   */
  private FragmentRowBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout gridContent, @NonNull FrameBaseLayout main, @NonNull TextView title) {
    this.rootView = rootView;
    this.gridContent = gridContent;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The explicit addView below does, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // grid_content is checked first, so with both children missing the error names grid_content.
      id = R.id.grid_content;
      FrameLayout gridContent = ViewBindings.findChildViewById(rootView, id);
      if (gridContent == null) {
        break missingId;
      }

      // Reached only when grid_content exists. A root that is not a FrameBaseLayout then fails
      // with ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentRowBinding((FrameBaseLayout) rootView, gridContent, main, title);
    }
    // The name comes from the id held at the moment of the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
