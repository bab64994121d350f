/*
 * Binds the activity_v4_vod_filter layout to two typed child references, a ListHorizontal and an
 * ImageView, under a ConstraintLayout root. inflate builds the tree and defers to bind, which
 * fails with the resource name of whichever of the two is absent.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.ListHorizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityV4VodFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListHorizontal filterList;

  @NonNull
  public final ImageView mainImage;

  private ActivityV4VodFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListHorizontal filterList, @NonNull ImageView mainImage) {
    this.rootView = rootView;
    this.filterList = filterList;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV4VodFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout parameters. Attachment happens through
   * addView when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityV4VodFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_v4_vod_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV4VodFilterBinding bind(@NonNull View rootView) {
    int id;
    // filterList is checked before mainImage, so if both are absent the message names filterList.
    // id is set before each lookup for that reason.
    missingId: {
      id = R.id.filterList;
      ListHorizontal filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new ActivityV4VodFilterBinding((ConstraintLayout) rootView, filterList, mainImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
