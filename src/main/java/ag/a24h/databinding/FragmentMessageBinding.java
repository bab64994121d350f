/*
 * Binds the message layout, requiring a FrameLayout background and a message text under a
 * FrameBaseLayout root that also serves as main. bind checks backGround, then casts the root, then
 * checks message, and it throws a NullPointerException naming the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout backGround;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView message;

  private FragmentMessageBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout backGround, @NonNull FrameBaseLayout main, @NonNull TextView message) {
    this.rootView = rootView;
    this.backGround = backGround;
    this.main = main;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root, and when attachToParent is true, addView below
    // attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.backGround;
      FrameLayout backGround = ViewBindings.findChildViewById(rootView, id);
      if (backGround == null) {
        break missingId;
      }

      // Placed between the two lookups, so a missing backGround is reported even for a wrong root
      // type. A missing message is reported only if this cast succeeds.
      FrameBaseLayout rootViews = (FrameBaseLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // rootViews is the cast root itself and is stored as main, next to the same view as
      // rootView.
      return new FragmentMessageBinding((FrameBaseLayout) rootView, backGround, rootViews, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
