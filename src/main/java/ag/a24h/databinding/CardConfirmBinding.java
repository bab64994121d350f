/*
 * Binds the card_confirm layout: a FrameLayout root with a LinearLayout, three TextViews and a
 * SwitchMaterial. Both inflate overloads end in bind, which resolves all five ids before building
 * the instance, so every public field is non-null once construction succeeds.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class CardConfirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btCheck;

  @NonNull
  public final TextView checkName;

  @NonNull
  public final SwitchMaterial checkbox;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private CardConfirmBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btCheck,
      @NonNull TextView checkName, @NonNull SwitchMaterial checkbox, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btCheck = btCheck;
    this.checkName = checkName;
    this.checkbox = checkbox;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must add getRoot() to a container and the root's layout
    // attributes get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with attachToRoot false. Because of this the
    // returned root is always the inflated view, never the parent, and bind receives the right
    // tree.
    View root = inflater.inflate(R.layout.card_confirm, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardConfirmBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btCheck;
      LinearLayout btCheck = ViewBindings.findChildViewById(rootView, id);
      if (btCheck == null) {
        break missingId;
      }

      // The field checkName is found through the id check_name. Lookup goes by resource id, so
      // renaming the field does not affect which view is found.
      id = R.id.check_name;
      TextView checkName = ViewBindings.findChildViewById(rootView, id);
      if (checkName == null) {
        break missingId;
      }

      id = R.id.checkbox;
      SwitchMaterial checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new CardConfirmBinding((FrameLayout) rootView, btCheck, checkName, checkbox,
          description, title);
    }
    // id holds the first id that was not found, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
