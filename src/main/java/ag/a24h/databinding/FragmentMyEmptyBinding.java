/*
 * Binds the empty-state layout, requiring an image and a message text under a FrameBaseLayout root
 * that doubles as main. bind checks fide_fav, casts the root, then checks message, and it throws a
 * NullPointerException naming the first missing id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMyEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView fideFav;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView message;

  private FragmentMyEmptyBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView fideFav,
      @NonNull FrameBaseLayout main, @NonNull TextView message) {
    this.rootView = rootView;
    this.fideFav = fideFav;
    this.main = main;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. Manual attaching below requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyEmptyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    missingId: {
      // The resource id is fide_fav and the field is fideFav, so an error for this view shows the
      // underscore spelling.
      id = R.id.fide_fav;
      ImageView fideFav = ViewBindings.findChildViewById(rootView, id);
      if (fideFav == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a wrong root type hides a missing message view but
      // not a missing fide_fav.
      FrameBaseLayout rootViews = (FrameBaseLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // rootViews and the first argument are one object, stored as both main and the root.
      return new FragmentMyEmptyBinding((FrameBaseLayout) rootView, fideFav, rootViews, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
