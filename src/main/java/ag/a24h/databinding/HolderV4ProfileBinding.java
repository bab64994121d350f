/*
 * Binds the holder_v4_profile layout, whose LinearLayout root holds a CircleImageView and a name
 * TextView. Both inflate overloads end in bind, which finds the image first and then the name. It
 * returns a binding only when both exist and otherwise throws with the missing id's resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HolderV4ProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView igView;

  @NonNull
  public final TextView name;

  private HolderV4ProfileBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView igView,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.igView = igView;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderV4ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderV4ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params. The
    // addView below runs only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.holder_v4_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderV4ProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.igView;
      // The found view must be a CircleImageView, since the lookup result is assigned to that
      // type.
      CircleImageView igView = ViewBindings.findChildViewById(rootView, id);
      if (igView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new HolderV4ProfileBinding((LinearLayout) rootView, igView, name);
    }
    // id holds R.id.igView or R.id.name, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
