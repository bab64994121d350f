/*
 * Binds the holder_v4_search_item layout: a LinearLayout root with a nested LinearLayout, two
 * TextViews and an ImageView. inflate always inflates detached, attaches on request, then hands
 * the view to bind. bind looks up backGround, guideName, guideType and igView in that order and
 * builds the binding only if all four are found.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HolderV4SearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout backGround;

  @NonNull
  public final TextView guideName;

  @NonNull
  public final TextView guideType;

  @NonNull
  public final ImageView igView;

  private HolderV4SearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backGround, @NonNull TextView guideName, @NonNull TextView guideType,
      @NonNull ImageView igView) {
    this.rootView = rootView;
    this.backGround = backGround;
    this.guideName = guideName;
    this.guideType = guideType;
    this.igView = igView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false keeps the parent's layout params while leaving attachment to the
    // next step. attachToParent true with a null parent is not supported.
    View root = inflater.inflate(R.layout.holder_v4_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4SearchItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.backGround;
      // The search covers only descendants of the root, so backGround must be a view below the
      // root, not the root itself.
      LinearLayout backGround = ViewBindings.findChildViewById(rootView, id);
      if (backGround == null) {
        break missingId;
      }

      id = R.id.guideName;
      TextView guideName = ViewBindings.findChildViewById(rootView, id);
      if (guideName == null) {
        break missingId;
      }

      id = R.id.guideType;
      TextView guideType = ViewBindings.findChildViewById(rootView, id);
      if (guideType == null) {
        break missingId;
      }

      id = R.id.igView;
      ImageView igView = ViewBindings.findChildViewById(rootView, id);
      if (igView == null) {
        // If igView is the only view missing, id is R.id.igView here and the three views already
        // found are dropped.
        break missingId;
      }

      return new HolderV4SearchItemBinding((LinearLayout) rootView, backGround, guideName,
          guideType, igView);
    }
    // getResourceName renders the failing id as package:id/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
