/*
 * Binds the holder_v4_video_item layout, a LinearLayout root with six required descendants: three
 * RelativeLayouts, a LinearLayout, an ImageView and a TextView. inflate inflates detached,
 * attaches only on request and calls bind. bind resolves border, history, igView, itemBorder,
 * serName and triangle in that order and throws for the first id it cannot find.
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

public final class HolderV4VideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout border;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final ImageView igView;

  @NonNull
  public final RelativeLayout itemBorder;

  @NonNull
  public final TextView serName;

  @NonNull
  public final RelativeLayout triangle;

  /**
   * The constructor is private. bind is its only caller and passes it views already checked for
   * null.
   */
  private HolderV4VideoItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout border,
      @NonNull LinearLayout history, @NonNull ImageView igView,
      @NonNull RelativeLayout itemBorder, @NonNull TextView serName,
      @NonNull RelativeLayout triangle) {
    this.rootView = rootView;
    this.border = border;
    this.history = history;
    this.igView = igView;
    this.itemBorder = itemBorder;
    this.serName = serName;
    this.triangle = triangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is the next step's job, and with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.holder_v4_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4VideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.border;
      // Each lookup is cast to its declared type by assignment, so a view with this id but another
      // class fails with ClassCastException rather than returning null.
      RelativeLayout border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.igView;
      ImageView igView = ViewBindings.findChildViewById(rootView, id);
      if (igView == null) {
        break missingId;
      }

      id = R.id.itemBorder;
      RelativeLayout itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.serName;
      TextView serName = ViewBindings.findChildViewById(rootView, id);
      if (serName == null) {
        // Example: border through itemBorder are found but serName is missing. The break leaves id
        // equal to R.id.serName, and triangle is never looked up.
        break missingId;
      }

      id = R.id.triangle;
      RelativeLayout triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // All six views were found at this point. The root itself must be a LinearLayout for this
      // cast to succeed.
      return new HolderV4VideoItemBinding((LinearLayout) rootView, border, history, igView,
          itemBorder, serName, triangle);
    }
    // This is reached only via a break, so id always holds the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
