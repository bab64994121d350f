/*
 * Gives typed access to the views of the fragment_settings_subscriptions layout: a FrameBaseLayout
 * root with three FrameLayout children and a LoadingSpinner. The inflate overloads create the
 * tree, and bind checks that every child exists before it builds the binding. If a child is
 * missing, bind throws with the resource name of the first one missing in its lookup order. The
 * same instance is returned by getRoot and stored in main.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final FrameLayout menuFocus;

  /**
   * This is the only child of a custom widget type. It is resolved in bind through the generic
   * lookup, which casts to the declared type.
   */
  @NonNull
  public final LoadingSpinner subscriptionLoader;

  @NonNull
  public final FrameLayout valueContent;

  private FragmentSettingsSubscriptionsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull FrameLayout menuContainer,
      @NonNull FrameLayout menuFocus, @NonNull LoadingSpinner subscriptionLoader,
      @NonNull FrameLayout valueContent) {
    this.rootView = rootView;
    this.main = main;
    this.menuContainer = menuContainer;
    this.menuFocus = menuFocus;
    this.subscriptionLoader = subscriptionLoader;
    this.valueContent = valueContent;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than the parent. Attaching is
    // then done by hand, so the same root reaches bind either way. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_settings_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSubscriptionsBinding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      // Unchecked cast: the layout root must be a FrameBaseLayout, or this throws
      // ClassCastException before any lookup.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.menu_container;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menu_focus;
      FrameLayout menuFocus = ViewBindings.findChildViewById(rootView, id);
      if (menuFocus == null) {
        break missingId;
      }

      id = R.id.subscription_loader;
      // The lookup returns the found view cast to the variable's type. If the view with this id is
      // not a LoadingSpinner, the assignment throws ClassCastException instead of reaching the
      // null check.
      LoadingSpinner subscriptionLoader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoader == null) {
        break missingId;
      }

      id = R.id.valueContent;
      FrameLayout valueContent = ViewBindings.findChildViewById(rootView, id);
      if (valueContent == null) {
        break missingId;
      }

      // Reached only when all four children were found. The labeled block cannot fall through, so
      // the error lines run only after a break.
      return new FragmentSettingsSubscriptionsBinding((FrameBaseLayout) rootView, main,
          menuContainer, menuFocus, subscriptionLoader, valueContent);
    }
    // For example, with menu_container and menu_focus present but subscription_loader absent, id
    // is R.id.subscription_loader, and that entry's resource name goes into the message. Any later
    // missing child is not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
