/*
 * Holds typed references to the views of the dialog_confirm_more layout, so callers can reach them
 * without looking each one up again. Both inflate overloads build the view tree and pass it to
 * bind. bind can also wrap a tree that was inflated elsewhere. It finds every required child by id
 * and calls the private constructor only once all of them are present; otherwise it throws a
 * NullPointerException naming the first absent id. The root must be a FrameBaseLayout, which
 * serves both as getRoot() and as the mainViewWindow field.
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

public final class DialogConfirmMoreBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonMore;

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

  /**
   * Same object as the root view; bind casts the root instead of searching for a child with this
   * name.
   */
  @NonNull
  public final FrameBaseLayout mainViewWindow;

  @NonNull
  public final ImageView ok;

  @NonNull
  public final TextView process;

  @NonNull
  public final FrameLayout scrim;

  @NonNull
  public final FrameLayout scrim1;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind after every lookup has succeeded, so each final field is non-null for
   * the life of the binding.
   */
  private DialogConfirmMoreBinding(@NonNull FrameBaseLayout rootView, @NonNull Button buttonClose,
      @NonNull Button buttonMore, @NonNull Button buttonOk, @NonNull LinearLayout content,
      @NonNull TextView description, @NonNull FrameLayout dialog, @NonNull ImageView error,
      @NonNull LinearLayout loader, @NonNull FrameBaseLayout mainViewWindow, @NonNull ImageView ok,
      @NonNull TextView process, @NonNull FrameLayout scrim, @NonNull FrameLayout scrim1,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonMore = buttonMore;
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
    this.scrim1 = scrim1;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have nothing to resolve against, and the
    // caller must attach the root and give it layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for it, but attach is always
    // false here. That way inflate returns the layout root rather than the parent, which is what
    // bind expects; attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_confirm_more, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true with a null parent throws a NullPointerException here,
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmMoreBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out with id still holding that view's id, and only a full pass
    // reaches the return. For example, if the layout has no R.id.content, the three button lookups
    // succeed, id is set to R.id.content, the block is left, and the message names content; the
    // ids after it are never checked.
    missingId: {
      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_more;
      Button buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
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

      // A cast, not a lookup: if the root is not a FrameBaseLayout, a ClassCastException is thrown
      // here, and the remaining lookups are skipped.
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

      id = R.id.scrim1;
      FrameLayout scrim1 = ViewBindings.findChildViewById(rootView, id);
      if (scrim1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogConfirmMoreBinding((FrameBaseLayout) rootView, buttonClose, buttonMore,
          buttonOk, content, description, dialog, error, loader, mainViewWindow, ok, process, scrim,
          scrim1, title);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
