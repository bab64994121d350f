/*
 * Binds the time-zone dialog layout, whose root is a FrameBaseLayout, to typed fields for its
 * list, text, image and container views. inflate builds the view tree and hands the root to bind.
 * bind resolves each required child by id in a fixed order and stops at the first one that is
 * absent, throwing with its resource name. Otherwise it returns a binding whose main field and
 * getRoot both give the root.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTimeZoneBinding implements ViewBinding {
  /**
   * Same object as main; kept separately to back getRoot, whose return type is FrameBaseLayout.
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
  public final TextView subName;

  private DialogTimeZoneBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout buttons,
      @NonNull TextView description, @NonNull VerticalList listView, @NonNull ImageView logoShow1,
      @NonNull FrameBaseLayout main, @NonNull TextView name, @NonNull FrameLayout preview,
      @NonNull TextView subName) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description = description;
    this.listView = listView;
    this.logoShow1 = logoShow1;
    this.main = main;
    this.name = name;
    this.preview = preview;
    this.subName = subName;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually below, so root is the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_time_zone, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeZoneBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    // If listView and preview are both absent, id is R.id.listView when the block exits, because
    // listView is looked up first.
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
      // VerticalList is assigned through an unchecked cast, so a listView id on a different view
      // type fails here with ClassCastException.
      VerticalList listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.logoShow1;
      ImageView logoShow1 = ViewBindings.findChildViewById(rootView, id);
      if (logoShow1 == null) {
        break missingId;
      }

      // main is the root view itself, not a child, so it is cast rather than searched for. This
      // cast runs after the first four lookups, so a wrong root type surfaces only once those four
      // succeed.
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

      id = R.id.subName;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      // The root is passed twice, once for getRoot and once as main.
      return new DialogTimeZoneBinding((FrameBaseLayout) rootView, buttons, description, listView,
          logoShow1, main, name, preview, subName);
    }
    // id holds the id of the view that was not found, because each step sets id before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
