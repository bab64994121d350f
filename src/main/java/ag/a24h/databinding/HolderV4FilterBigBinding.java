/*
 * Binds the holder_v4_filter_big layout: a LinearLayout root holding a RelativeLayout, a TextView
 * and an ImageView, all looked up by id. Inflating goes through bind. bind checks the three
 * children in the order ImgBorder, filterName, igView, stops at the first one that is absent and
 * throws with its resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderV4FilterBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout ImgBorder;

  @NonNull
  public final TextView filterName;

  @NonNull
  public final ImageView igView;

  private HolderV4FilterBigBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout ImgBorder, @NonNull TextView filterName, @NonNull ImageView igView) {
    this.rootView = rootView;
    this.ImgBorder = ImgBorder;
    this.filterName = filterName;
    this.igView = igView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4FilterBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4FilterBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so the same path serves both cases. With attachToParent
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.holder_v4_filter_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4FilterBigBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ImgBorder;
      // findChildViewById searches the root's descendants, so this view may sit at any depth below
      // the root, not only as a direct child.
      RelativeLayout ImgBorder = ViewBindings.findChildViewById(rootView, id);
      if (ImgBorder == null) {
        break missingId;
      }

      id = R.id.filterName;
      TextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.igView;
      ImageView igView = ViewBindings.findChildViewById(rootView, id);
      if (igView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of another type fails here with
      // ClassCastException even when all three children exist.
      return new HolderV4FilterBigBinding((LinearLayout) rootView, ImgBorder, filterName, igView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
