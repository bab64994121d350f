/*
 * Gives typed access to the views of the dialog_error layout, including a FragmentContainerView
 * named buttonList, under a plain FrameLayout root. The inflate overloads create the tree and pass
 * it to bind. bind finds five required children in a fixed order and calls the private constructor
 * only when all are present. If one is absent, bind throws a NullPointerException carrying that
 * id's resource name.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as FragmentContainerView, so the view with R.id.buttonList must be of that class; the
   * generic lookup result is cast on assignment.
   */
  @NonNull
  public final FragmentContainerView buttonList;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ImageView fider;

  @NonNull
  public final FrameLayout focus;

  /**
   * Only bind calls this, once every lookup has returned a view, so all fields are non-null.
   */
  private DialogErrorBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView buttonList, @NonNull FrameLayout buttons,
      @NonNull ImageView errorIcon, @NonNull ImageView fider, @NonNull FrameLayout focus) {
    this.rootView = rootView;
    this.buttonList = buttonList;
    this.buttons = buttons;
    this.errorIcon = errorIcon;
    this.fider = fider;
    this.focus = focus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root for bind; the parent only
    // provides layout parameters here.
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException at this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // id is set before each search, so a break carries the absent view's id; if error_icon is
    // absent, for example, the message names error_icon, and fider and focus are never looked up.
    missingId: {
      id = R.id.buttonList;
      FragmentContainerView buttonList = ViewBindings.findChildViewById(rootView, id);
      if (buttonList == null) {
        break missingId;
      }

      id = R.id.buttons;
      FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.fider;
      ImageView fider = ViewBindings.findChildViewById(rootView, id);
      if (fider == null) {
        break missingId;
      }

      id = R.id.focus;
      FrameLayout focus = ViewBindings.findChildViewById(rootView, id);
      if (focus == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the five checks pass, so a wrong root type
      // appears as a ClassCastException at this point.
      return new DialogErrorBinding((FrameLayout) rootView, buttonList, buttons, errorIcon, fider,
          focus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
