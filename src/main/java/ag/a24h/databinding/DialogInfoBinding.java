/*
 * Connects the dialog_info layout to eight public view fields plus the private root. inflate
 * creates the tree and hands it to bind, which searches the root's descendants for seven ids in
 * alphabetical field order. It constructs the binding only when all seven are present, and reports
 * the first absent id by name through a NullPointerException.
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

public final class DialogInfoBinding implements ViewBinding {
  /**
   * The same object as main; getRoot exposes it typed as FrameLayout.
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
  public final FrameLayout main;

  @NonNull
  public final TextView title;

  private DialogInfoBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView advantages,
      @NonNull ImageView bg, @NonNull Button buttonCancel, @NonNull Button buttonOk,
      @NonNull LinearLayout buttons, @NonNull TextView description, @NonNull FrameLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.advantages = advantages;
    this.bg = bg;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.buttons = buttons;
    this.description = description;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; attaching happens only through addView,
    // which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.advantages;
      // findChildViewById takes its return type from the variable, so a view with this id but of
      // another class fails with ClassCastException instead of yielding null.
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

      // main is the only field not found by id; the root is cast here and cast again for the
      // constructor's first argument.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null, so each field of the new binding is
      // set.
      return new DialogInfoBinding((FrameLayout) rootView, advantages, bg, buttonCancel, buttonOk,
          buttons, description, main, title);
    }
    // The first missing id ends the search, so a layout lacking both bg and title reports only bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
