/*
 * Gives typed access to the views of the dialog_dept layout, including a ListVertical named
 * listView. The inflate overloads create the tree and pass it to bind. bind finds nine required
 * children in a fixed order and calls the private constructor only when all are present; otherwise
 * it throws a NullPointerException naming the first absent id. Unlike some sibling bindings, it
 * keeps no field that points back at the root, and the root is cast to FrameBaseLayout only when
 * the binding is built.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.ListVertical;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogDeptBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final RelativeLayout line2;

  /**
   * Declared as ListVertical, so the view carrying R.id.listView must be of that type;
   * findChildViewById returns a generic type that is cast on assignment.
   */
  @NonNull
  public final ListVertical listView;

  @NonNull
  public final ImageView logoShow1;

  @NonNull
  public final RelativeLayout out;

  @NonNull
  public final FrameLayout preview;

  @NonNull
  public final TextView title;

  /**
   * Only bind reaches this constructor, after every lookup has returned a view, so all fields are
   * non-null and final.
   */
  private DialogDeptBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout buttons,
      @NonNull TextView description, @NonNull FrameLayout line, @NonNull RelativeLayout line2,
      @NonNull ListVertical listView, @NonNull ImageView logoShow1, @NonNull RelativeLayout out,
      @NonNull FrameLayout preview, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description = description;
    this.line = line;
    this.line2 = line2;
    this.listView = listView;
    this.logoShow1 = logoShow1;
    this.out = out;
    this.preview = preview;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeptBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not applied until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root for bind; the parent, if any,
    // only supplies layout parameters here.
    View root = inflater.inflate(R.layout.dialog_dept, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException before
      // bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeptBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each lookup sets id before searching, so a break carries the failing id to the code below.
    // For example, if line2 is absent, buttons, description and line are found, id becomes
    // R.id.line2, and the message names line2; listView through title are never looked up.
    missingId: {
      id = R.id.buttons;
      FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      RelativeLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.listView;
      ListVertical listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.logoShow1;
      ImageView logoShow1 = ViewBindings.findChildViewById(rootView, id);
      if (logoShow1 == null) {
        break missingId;
      }

      id = R.id.out;
      RelativeLayout out = ViewBindings.findChildViewById(rootView, id);
      if (out == null) {
        break missingId;
      }

      id = R.id.preview;
      FrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast runs only after all nine lookups have passed, so a root of the wrong type shows
      // up as a ClassCastException only when every child is present.
      return new DialogDeptBinding((FrameBaseLayout) rootView, buttons, description, line, line2,
          listView, logoShow1, out, preview, title);
    }
    // Converts the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
