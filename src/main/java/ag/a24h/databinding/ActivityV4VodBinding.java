/*
 * Binds the activity_v4_vod layout. bind locates four child views by id and reuses the
 * RelativeLayout root as the vodPlayFragment field, so rootView and vodPlayFragment refer to one
 * object. Either every field is filled or bind throws for the first absent id.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityV4VodBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonFragment;

  @NonNull
  public final TextView info;

  /**
   * The only field typed as CoordinatorLayout. bind receives it from findChildViewById's generic
   * return, so a view of another type under payCtrl would fail with a ClassCastException at that
   * assignment.
   */
  @NonNull
  public final CoordinatorLayout payCtrl;

  @NonNull
  public final RelativeLayout playerControlsFragment;

  @NonNull
  public final RelativeLayout vodPlayFragment;

  private ActivityV4VodBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonFragment, @NonNull TextView info,
      @NonNull CoordinatorLayout payCtrl, @NonNull RelativeLayout playerControlsFragment,
      @NonNull RelativeLayout vodPlayFragment) {
    this.rootView = rootView;
    this.buttonFragment = buttonFragment;
    this.info = info;
    this.payCtrl = payCtrl;
    this.playerControlsFragment = playerControlsFragment;
    this.vodPlayFragment = vodPlayFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV4VodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches manually when attachToParent is true; that case requires parent
   * to be non-null.
   */
  @NonNull
  public static ActivityV4VodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_v4_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV4VodBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so after a break it identifies the missing one for the
    // message built below the block.
    missingId: {
      id = R.id.button_fragment;
      RelativeLayout buttonFragment = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragment == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.payCtrl;
      CoordinatorLayout payCtrl = ViewBindings.findChildViewById(rootView, id);
      if (payCtrl == null) {
        break missingId;
      }

      id = R.id.player_controls_fragment;
      RelativeLayout playerControlsFragment = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsFragment == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a lookup, so it cannot be missing and needs no
      // id or null check.
      RelativeLayout vodPlayFragment = (RelativeLayout) rootView;

      return new ActivityV4VodBinding((RelativeLayout) rootView, buttonFragment, info, payCtrl,
          playerControlsFragment, vodPlayFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
