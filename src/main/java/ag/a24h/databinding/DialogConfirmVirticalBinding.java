/*
 * Holds typed references to the views of the dialog_confirm_virtical layout, with buttonCancel and
 * buttonOk as its buttons. Both inflate overloads create the tree and delegate to bind. bind
 * checks each required child in a fixed order and builds the binding only if all are found;
 * otherwise it throws a NullPointerException carrying the first absent id's resource name. The
 * root has to be a FrameBaseLayout; it is returned by getRoot() and also stored as mainViewWindow.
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

public final class DialogConfirmVirticalBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button buttonCancel;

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
   * Refers to the root view itself, taken by a cast in bind rather than found among the children.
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
   * Called only by bind once every child has been found, so no field is null and none is
   * reassigned.
   */
  private DialogConfirmVirticalBinding(@NonNull FrameBaseLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonOk, @NonNull LinearLayout content,
      @NonNull TextView description, @NonNull FrameLayout dialog, @NonNull ImageView error,
      @NonNull LinearLayout loader, @NonNull FrameBaseLayout mainViewWindow, @NonNull ImageView ok,
      @NonNull TextView process, @NonNull FrameLayout scrim, @NonNull FrameLayout scrim1,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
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
  public static DialogConfirmVirticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached; the root's layout attributes are
    // applied only once the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmVirticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the returned view is the layout root, which bind needs. The
    // parent still supplies the layout parameters, and the attach step follows.
    View root = inflater.inflate(R.layout.dialog_confirm_virtical, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails with a NullPointerException at this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmVirticalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // id is assigned before each search, so a break leaves it pointing at the view that was not
    // found. If R.id.dialog were absent, buttonCancel, buttonOk, content and description are found
    // first, then the break reports dialog, and loader through title go unchecked.
    missingId: {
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

      // Throws ClassCastException when the root is not a FrameBaseLayout, before the later lookups
      // run.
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

      return new DialogConfirmVirticalBinding((FrameBaseLayout) rootView, buttonCancel, buttonOk,
          content, description, dialog, error, loader, mainViewWindow, ok, process, scrim, scrim1,
          title);
    }
    // Resolves the id to its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
