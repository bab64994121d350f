/*
 * Binds the fragment_epg_categories layout, which needs one child, the FrameLayout focus_category,
 * besides the root exposed as main and getRoot(). The inflate overloads inflate the layout without
 * letting the inflater attach it and then defer to bind, which throws if that child is absent.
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

public final class FragmentEpgCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout focusCategory;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentEpgCategoriesBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout focusCategory, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.focusCategory = focusCategory;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // No container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_epg_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgCategoriesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.focus_category;
      FrameLayout focusCategory = ViewBindings.findChildViewById(rootView, id);
      if (focusCategory == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameBaseLayout.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentEpgCategoriesBinding((FrameBaseLayout) rootView, focusCategory, main);
    }
    // Reached only when focus_category was not found, so id holds its id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
