/*
 * Binds the dialog_info_extend layout, which carries the same ids as dialog_info in
 * DialogInfoBinding plus fide and ico. A caller gets an instance from inflate, which inflates and
 * then calls bind, or from bind on an existing tree. bind checks nine ids one after another and
 * only then builds the object. The root is stored twice, privately for getRoot and publicly as
 * main.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogInfoExtendBinding implements ViewBinding {
  /**
   * Private handle returned by getRoot; it is the same view as main.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView advantages;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView fide;

  @NonNull
  public final ImageView ico;

  @NonNull
  public final FrameLayout main;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only path to an instance, and it passes only non-null views.
   */
  private DialogInfoExtendBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView advantages, @NonNull ImageView bg, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull LinearLayout buttons, @NonNull TextView description,
      @NonNull ImageView fide, @NonNull ImageView ico, @NonNull FrameLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.advantages = advantages;
    this.bg = bg;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.buttons = buttons;
    this.description = description;
    this.fide = fide;
    this.ico = ico;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoExtendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; a non-null parent only shapes the root's layout params, and the
    // attach step is done below.
    View root = inflater.inflate(R.layout.dialog_info_extend, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoExtendBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it still names the failing id when control leaves the labeled
    // block.
    int id;
    missingId: {
      id = R.id.advantages;
      // The search covers the root's descendants, not the root itself, which is why main comes
      // from a cast instead.
      RecyclerView advantages = ViewBindings.findChildViewById(rootView, id);
      if (advantages == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.fide;
      // The extra lookups over DialogInfoBinding sit in alphabetical field order between
      // description and main.
      ImageView fide = ViewBindings.findChildViewById(rootView, id);
      if (fide == null) {
        break missingId;
      }

      id = R.id.ico;
      ImageView ico = ViewBindings.findChildViewById(rootView, id);
      if (ico == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here rather than the
      // missing-view exception.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogInfoExtendBinding((FrameLayout) rootView, advantages, bg, buttonCancel,
          buttonOk, buttons, description, fide, ico, main, title);
    }
    // Converts the id into a name of the form package:id/entry, e.g. ending in id/fide when that
    // image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
