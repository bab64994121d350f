/*
 * Binds the home activity layout to one holder: a ConstraintLayout root holding a LinearLayout
 * named Shadow, two RelativeLayouts closeState and closeState2, a main FrameLayout container and a
 * posState image. The inflate overloads create the tree and hand it to bind, which checks the five
 * ids in order. bind either returns a holder whose fields are all non-null or throws, naming the
 * first view it could not find.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept with its capital initial, matching the id R.id.Shadow.
   */
  @NonNull
  public final LinearLayout Shadow;

  @NonNull
  public final RelativeLayout closeState;

  @NonNull
  public final RelativeLayout closeState2;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ImageView posState;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout Shadow,
      @NonNull RelativeLayout closeState, @NonNull RelativeLayout closeState2,
      @NonNull FrameLayout mainContainer, @NonNull ImageView posState) {
    this.rootView = rootView;
    this.Shadow = Shadow;
    this.closeState = closeState;
    this.closeState2 = closeState2;
    this.mainContainer = mainContainer;
    this.posState = posState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees only the new root; when attachToParent is true it is
    // added next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // If, say, main_container is absent, Shadow and both close states have been found, posState is
    // never checked, and the message names main_container.
    missingId: {
      id = R.id.Shadow;
      LinearLayout Shadow = ViewBindings.findChildViewById(rootView, id);
      if (Shadow == null) {
        break missingId;
      }

      id = R.id.closeState;
      RelativeLayout closeState = ViewBindings.findChildViewById(rootView, id);
      if (closeState == null) {
        break missingId;
      }

      id = R.id.closeState2;
      RelativeLayout closeState2 = ViewBindings.findChildViewById(rootView, id);
      if (closeState2 == null) {
        break missingId;
      }

      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.posState;
      ImageView posState = ViewBindings.findChildViewById(rootView, id);
      if (posState == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found.
      return new ActivityHomeBinding((ConstraintLayout) rootView, Shadow, closeState, closeState2,
          mainContainer, posState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
