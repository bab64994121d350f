/*
 * Binds the dialog_update layout to eight looked-up views plus the FrameBaseLayout root, which is
 * also exposed as main. inflate creates the tree unattached, optionally adds it to a parent, and
 * passes it to bind. bind checks ids in alphabetical field order, stops at the first one missing,
 * and throws a NullPointerException carrying that id's resource name. A binding is built only once
 * all eight views are present.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.VerticalList;
import ag.common.widget.FrameBaseLayout;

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

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * Identical to main, since bind derives both from one cast of the root view.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final TextView description;

  @NonNull
  public final VerticalList listView;

  @NonNull
  public final ImageView logoShow1;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout preview;

  @NonNull
  public final RelativeLayout scrim;

  @NonNull
  public final TextView subName;

  /**
   * Private, so instances come only from bind, with every argument already non-null.
   */
  private DialogUpdateBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout buttons,
      @NonNull TextView description, @NonNull VerticalList listView,
      @NonNull ImageView logoShow1, @NonNull FrameBaseLayout main, @NonNull TextView name,
      @NonNull FrameLayout preview, @NonNull RelativeLayout scrim, @NonNull TextView subName) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description = description;
    this.listView = listView;
    this.logoShow1 = logoShow1;
    this.main = main;
    this.name = name;
    this.preview = preview;
    this.scrim = scrim;
    this.subName = subName;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the parent, when given, only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so the value left after a break names the failing view.
    int id;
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

      id = R.id.listView;
      // VerticalList is a custom class; a view with this id but of another type fails with
      // ClassCastException here instead of reaching the missing-view message.
      VerticalList listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.logoShow1;
      ImageView logoShow1 = ViewBindings.findChildViewById(rootView, id);
      if (logoShow1 == null) {
        break missingId;
      }

      // Not a lookup: the root is main, and a root that is not a FrameBaseLayout fails here with
      // ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview;
      FrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.scrim;
      RelativeLayout scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.subName;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new DialogUpdateBinding((FrameBaseLayout) rootView, buttons, description, listView,
          logoShow1, main, name, preview, scrim, subName);
    }
    // Gives a name of the form package:id/entry, e.g. ending in id/scrim when that layout is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
