/*
 * Binds the holder_advanced_ext layout, a FrameLayout root holding a name text view and an
 * undeline frame. inflate delegates to bind, which looks up name and then undeline, and throws
 * with the first missing id's resource name. The root is reachable only through getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderAdvancedExtBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * A FrameLayout child looked up second in bind, so it is reported only when name is present.
   */
  @NonNull
  public final FrameLayout undeline;

  private HolderAdvancedExtBinding(@NonNull FrameLayout rootView, @NonNull TextView name,
      @NonNull FrameLayout undeline) {
    this.rootView = rootView;
    this.name = name;
    this.undeline = undeline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAdvancedExtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAdvancedExtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.holder_advanced_ext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAdvancedExtBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The lookups run in field order: with both children absent, the error names name, not
    // undeline.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.undeline;
      FrameLayout undeline = ViewBindings.findChildViewById(rootView, id);
      if (undeline == null) {
        break missingId;
      }

      // The root cast comes last, after both lookups succeed; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new HolderAdvancedExtBinding((FrameLayout) rootView, name, undeline);
    }
    // Reached only through a break, with id set to whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
