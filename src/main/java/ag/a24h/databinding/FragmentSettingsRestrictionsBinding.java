/*
 * Gives typed access to the views of the fragment_settings_restrictions layout, whose root is a
 * FrameBaseLayout holding three required FrameLayout children. Both inflate overloads build the
 * view tree and pass its root to bind, which is also the entry point for an already inflated view.
 * bind looks the children up in a fixed order and either returns a filled, immutable binding or
 * throws naming the first child it could not find.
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

public final class FragmentSettingsRestrictionsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the root in for both arguments.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout restrictionContent;

  @NonNull
  public final FrameLayout restrictionFocus;

  @NonNull
  public final FrameLayout valueContent;

  private FragmentSettingsRestrictionsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull FrameLayout restrictionContent,
      @NonNull FrameLayout restrictionFocus, @NonNull FrameLayout valueContent) {
    this.rootView = rootView;
    this.main = main;
    this.restrictionContent = restrictionContent;
    this.restrictionFocus = restrictionFocus;
    this.valueContent = valueContent;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsRestrictionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsRestrictionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the call returns the layout's own root rather than
    // the parent, and bind always receives that root. The parent, when given, only supplies layout
    // parameters. When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_restrictions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsRestrictionsBinding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      // The cast is unchecked, so a root that is not a FrameBaseLayout fails here with
      // ClassCastException before any child is looked up.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.restriction_content;
      FrameLayout restrictionContent = ViewBindings.findChildViewById(rootView, id);
      if (restrictionContent == null) {
        break missingId;
      }

      id = R.id.restriction_focus;
      FrameLayout restrictionFocus = ViewBindings.findChildViewById(rootView, id);
      if (restrictionFocus == null) {
        break missingId;
      }

      id = R.id.valueContent;
      FrameLayout valueContent = ViewBindings.findChildViewById(rootView, id);
      if (valueContent == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The block ends in a return, so the lines
      // after it run only after a break.
      return new FragmentSettingsRestrictionsBinding((FrameBaseLayout) rootView, main,
          restrictionContent, restrictionFocus, valueContent);
    }
    // For example, if restriction_content is found but restriction_focus is not, id still holds
    // R.id.restriction_focus, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
