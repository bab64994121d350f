/*
 * Binds the confirm dialog layout to typed fields for its three buttons, its text views, its
 * status images, a loader and several containers. Both inflate methods build the layout and pass
 * its root to bind. bind resolves the twelve required children by id in a fixed order and returns
 * a binding only when all are present; otherwise it throws naming the first missing one.
 * mainViewWindow is the root itself, shared with getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogV3ConfirmBinding implements ViewBinding {
  /**
   * Backs getRoot; holds the same object as mainViewWindow.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout dialog;

  @NonNull
  public final ImageView error;

  @NonNull
  public final LinearLayout loader;

  @NonNull
  public final FrameBaseLayout mainViewWindow;

  @NonNull
  public final ImageView ok;

  @NonNull
  public final TextView process;

  @NonNull
  public final FrameLayout scrim;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is its only caller and passes the root twice, as rootView and as mainViewWindow.
   */
  private DialogV3ConfirmBinding(@NonNull FrameBaseLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonClose, @NonNull Button buttonOk, @NonNull LinearLayout content,
      @NonNull TextView description, @NonNull FrameLayout dialog, @NonNull ImageView error,
      @NonNull LinearLayout loader, @NonNull FrameBaseLayout mainViewWindow,
      @NonNull ImageView ok, @NonNull TextView process, @NonNull FrameLayout scrim,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonClose = buttonClose;
    this.buttonOk = buttonOk;
    this.content = content;
    this.description = description;
    this.dialog = dialog;
    this.error = error;
    this.loader = loader;
    this.mainViewWindow = mainViewWindow;
    this.ok = ok;
    this.process = process;
    this.scrim = scrim;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogV3ConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogV3ConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand below, so root is the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.dialog_v3_confirm, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogV3ConfirmBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    // Order matters for the error: if error and ok are both missing, the message names error,
    // since it is looked up first.
    missingId: {
      // Each step sets id before its search, so on a break id still names the view that was not
      // found.
      id = R.id.button_cancel;
      // The generic lookup result is assigned to Button through an unchecked cast. A button_cancel
      // view that is not a Button therefore throws ClassCastException here instead of being
      // reported as missing.
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialog;
      FrameLayout dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // mainViewWindow is the root, so it is cast instead of looked up. This cast runs only if the
      // first eight lookups succeeded, and a wrong root type throws ClassCastException here.
      FrameBaseLayout mainViewWindow = (FrameBaseLayout) rootView;

      id = R.id.ok;
      ImageView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.process;
      TextView process = ViewBindings.findChildViewById(rootView, id);
      if (process == null) {
        break missingId;
      }

      id = R.id.scrim;
      FrameLayout scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after every child lookup succeeds; this root cast repeats the one above, so
      // it passes whenever that one did.
      return new DialogV3ConfirmBinding((FrameBaseLayout) rootView, buttonCancel, buttonClose,
          buttonOk, content, description, dialog, error, loader, mainViewWindow, ok, process, scrim,
          title);
    }
    // Turns the int id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported at bind time through NullPointerException, before any field can
    // be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
