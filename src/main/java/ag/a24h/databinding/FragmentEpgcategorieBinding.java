/*
 * Binds the fragment_epgcategorie layout: categoryView, closeState, epgCategoryMainList and
 * selectCategory below a FrameBaseLayout root. inflate creates the tree and calls bind. bind looks
 * up the four ids in that order, casts the root for main, and either returns a complete instance
 * or throws a NullPointerException naming the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.VerticalList;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEpgcategorieBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout categoryView;

  @NonNull
  public final RelativeLayout closeState;

  @NonNull
  public final VerticalList epgCategoryMainList;

  /**
   * The same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView selectCategory;

  /**
   * Called only from bind once all four lookups have returned non-null views.
   */
  private FragmentEpgcategorieBinding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout categoryView, @NonNull RelativeLayout closeState,
      @NonNull VerticalList epgCategoryMainList, @NonNull FrameBaseLayout main,
      @NonNull TextView selectCategory) {
    this.rootView = rootView;
    this.categoryView = categoryView;
    this.closeState = closeState;
    this.epgCategoryMainList = epgCategoryMainList;
    this.main = main;
    this.selectCategory = selectCategory;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgcategorieBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgcategorieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attachment is done below, so attachToParent
    // true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_epgcategorie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgcategorieBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in this order. With categoryView present and closeState absent, id ends as
      // R.id.closeState and the later lookups are skipped.
      id = R.id.categoryView;
      LinearLayout categoryView = ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.closeState;
      RelativeLayout closeState = ViewBindings.findChildViewById(rootView, id);
      if (closeState == null) {
        break missingId;
      }

      id = R.id.epgCategoryMainList;
      VerticalList epgCategoryMainList = ViewBindings.findChildViewById(rootView, id);
      if (epgCategoryMainList == null) {
        break missingId;
      }

      // A root that is not a FrameBaseLayout throws ClassCastException here, after the first three
      // lookups.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.selectCategory;
      TextView selectCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectCategory == null) {
        break missingId;
      }

      return new FragmentEpgcategorieBinding((FrameBaseLayout) rootView, categoryView, closeState,
          epgCategoryMainList, main, selectCategory);
    }
    // Only reached through a break; the message carries the full resource name of whichever id
    // failed, such as package:id/selectCategory.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
