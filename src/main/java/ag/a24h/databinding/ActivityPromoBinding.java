/*
 * Holds typed references to the views of the activity_promo layout. inflate builds the view tree
 * and hands it to bind, which looks up six child views by id and wraps them with the root in one
 * immutable instance. A caller can also call bind directly on a tree it inflated itself. If a
 * required child is absent, bind throws instead of returning a partial binding, so every public
 * field is set once construction succeeds.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout fideDown;

  @NonNull
  public final RelativeLayout fideUp;

  @NonNull
  public final ImageButton imageMain;

  @NonNull
  public final FrameLayout textMain;

  @NonNull
  public final TextView title;

  private ActivityPromoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull RelativeLayout fideDown, @NonNull RelativeLayout fideUp,
      @NonNull ImageButton imageMain, @NonNull FrameLayout textMain, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.fideDown = fideDown;
    this.fideUp = fideUp;
    this.imageMain = imageMain;
    this.textMain = textMain;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment fixed to false, so parent only supplies layout parameters, then adds
   * the root to parent itself when asked. attachToParent true therefore needs a non-null parent,
   * because parent.addView runs on it directly.
   */
  @NonNull
  public static ActivityPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and control breaks
    // out of this block, id still names the missing view. The first missing view in this order is
    // the one reported.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fideDown;
      RelativeLayout fideDown = ViewBindings.findChildViewById(rootView, id);
      if (fideDown == null) {
        break missingId;
      }

      id = R.id.fideUp;
      RelativeLayout fideUp = ViewBindings.findChildViewById(rootView, id);
      if (fideUp == null) {
        break missingId;
      }

      id = R.id.imageMain;
      ImageButton imageMain = ViewBindings.findChildViewById(rootView, id);
      if (imageMain == null) {
        break missingId;
      }

      id = R.id.textMain;
      FrameLayout textMain = ViewBindings.findChildViewById(rootView, id);
      if (textMain == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose top view has another type fails here
      // with a ClassCastException rather than the missing-id error.
      return new ActivityPromoBinding((ConstraintLayout) rootView, description, fideDown, fideUp,
          imageMain, textMain, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
