/*
 * Binds the ad overlay layout, rooted at a FrameBaseLayout, to fields for its progress container,
 * its button container, a frame with id fackeFocus and a skip Button. Inflation ends in bind,
 * which resolves the children in a fixed order and throws naming the first one that is absent.
 * main is the root itself.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAdOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout adProgress;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final FrameLayout fackeFocus;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final Button skip;

  private FragmentAdOverlayBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout adProgress, @NonNull FrameLayout buttons,
      @NonNull FrameLayout fackeFocus, @NonNull FrameBaseLayout main, @NonNull Button skip) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.buttons = buttons;
    this.fackeFocus = fackeFocus;
    this.main = main;
    this.skip = skip;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand below, so root is the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_ad_overlay, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdOverlayBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    // If buttons and skip are both absent, the error names buttons, because it is looked up first.
    missingId: {
      id = R.id.ad_progress;
      FrameLayout adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.buttons;
      FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // A view with this id that is not a FrameLayout fails with ClassCastException at this
      // assignment, not as a missing view.
      id = R.id.fackeFocus;
      FrameLayout fackeFocus = ViewBindings.findChildViewById(rootView, id);
      if (fackeFocus == null) {
        break missingId;
      }

      // main is the root, cast rather than searched for; it runs only after the first three
      // lookups succeed, and a wrong root type throws ClassCastException here.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // The root is passed twice: once to back getRoot and once as main.
      return new FragmentAdOverlayBinding((FrameBaseLayout) rootView, adProgress, buttons,
          fackeFocus, main, skip);
    }
    // The missing view is reported at bind time by name, through NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
