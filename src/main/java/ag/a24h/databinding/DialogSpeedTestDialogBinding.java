/*
 * Holds typed references to the views of the speed-test dialog layout, so callers reach them
 * without repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated view straight to bind. bind
 * looks up each of the twelve required child views by id and constructs the binding only when all
 * of them are present. Otherwise it throws, naming the first missing id. The root FrameLayout is
 * kept private and exposed through getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSpeedTestDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final H24tvButton btnCancel;

  @NonNull
  public final H24tvButton btnOk;

  @NonNull
  public final H24tvButton btnRetest;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final TextView name;

  @NonNull
  public final H24tvButton nameSpeed;

  @NonNull
  public final RelativeLayout out;

  @NonNull
  public final TextView progress;

  @NonNull
  public final LinearLayout progressLineContainer;

  @NonNull
  public final TextView speed;

  @NonNull
  public final H24tvButton stopButton;

  @NonNull
  public final FrameLayout stopButtons;

  /**
   * Private, so instances come only from bind, which has already checked every child argument for
   * null.
   */
  private DialogSpeedTestDialogBinding(@NonNull FrameLayout rootView, @NonNull H24tvButton btnCancel,
      @NonNull H24tvButton btnOk, @NonNull H24tvButton btnRetest, @NonNull LinearLayout button,
      @NonNull TextView name, @NonNull H24tvButton nameSpeed, @NonNull RelativeLayout out,
      @NonNull TextView progress, @NonNull LinearLayout progressLineContainer,
      @NonNull TextView speed, @NonNull H24tvButton stopButton, @NonNull FrameLayout stopButtons) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.btnRetest = btnRetest;
    this.button = button;
    this.name = name;
    this.nameSpeed = nameSpeed;
    this.out = out;
    this.progress = progress;
    this.progressLineContainer = progressLineContainer;
    this.speed = speed;
    this.stopButton = stopButton;
    this.stopButtons = stopButtons;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedTestDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedTestDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, using parent only for layout parameters. The
    // manual addView below does the attaching, so root stays the layout's own root rather than the
    // parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.dialog_speed_test_dialog, parent, false);
    // attachToParent true requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child is reported after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogSpeedTestDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    // Lookups run in this fixed order, so when several views are missing the error names the
    // earliest. For example, if both progress and speed are absent, id holds R.id.progress when
    // the block exits.
    missingId: {
      id = R.id.btnCancel;
      // The generic lookup result is assigned to H24tvButton through an unchecked cast. A view
      // with this id but of another type therefore fails here with ClassCastException instead of
      // being reported as missing.
      H24tvButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      H24tvButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnRetest;
      H24tvButton btnRetest = ViewBindings.findChildViewById(rootView, id);
      if (btnRetest == null) {
        break missingId;
      }

      id = R.id.button;
      LinearLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameSpeed;
      H24tvButton nameSpeed = ViewBindings.findChildViewById(rootView, id);
      if (nameSpeed == null) {
        break missingId;
      }

      id = R.id.out;
      RelativeLayout out = ViewBindings.findChildViewById(rootView, id);
      if (out == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLineContainer;
      LinearLayout progressLineContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressLineContainer == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.stopButton;
      H24tvButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.stopButtons;
      FrameLayout stopButtons = ViewBindings.findChildViewById(rootView, id);
      if (stopButtons == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; this cast of rootView to FrameLayout is
      // the only check on the root's type.
      return new DialogSpeedTestDialogBinding((FrameLayout) rootView, btnCancel, btnOk, btnRetest,
          button, name, nameSpeed, out, progress, progressLineContainer, speed, stopButton,
          stopButtons);
    }
    // getResourceName turns the int id left by the break into its resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time, not later when a field is first
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
