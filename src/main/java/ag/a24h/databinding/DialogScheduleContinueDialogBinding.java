/*
 * Gives typed access to the views of a dialog layout with fifteen required children and a root
 * that is also exposed as main. The two inflate overloads create the tree, optionally add it to a
 * parent, and hand it to bind. bind resolves each ID in a fixed sequence, casts the root to
 * FrameBaseLayout and calls the private constructor. So any instance returned has every field set,
 * and a layout missing any listed view throws a NullPointerException naming it instead.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogScheduleContinueDialogBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView imdbVal;

  @NonNull
  public final LinearLayout imdbView;

  @NonNull
  public final TextView kpVal;

  @NonNull
  public final LinearLayout kpView;

  @NonNull
  public final VerticalList listView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final TextView prodAge;

  @NonNull
  public final TextView prodInfo;

  @NonNull
  public final TextView prodSize;

  @NonNull
  public final LinearLayout prop;

  @NonNull
  public final TextView subName;

  private DialogScheduleContinueDialogBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout buttons, @NonNull TextView description, @NonNull TextView imdbVal,
      @NonNull LinearLayout imdbView, @NonNull TextView kpVal, @NonNull LinearLayout kpView,
      @NonNull VerticalList listView, @NonNull FrameBaseLayout main, @NonNull TextView name,
      @NonNull ImageView preview, @NonNull TextView prodAge, @NonNull TextView prodInfo,
      @NonNull TextView prodSize, @NonNull LinearLayout prop, @NonNull TextView subName) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description = description;
    this.imdbVal = imdbVal;
    this.imdbView = imdbView;
    this.kpVal = kpVal;
    this.kpView = kpView;
    this.listView = listView;
    this.main = main;
    this.name = name;
    this.preview = preview;
    this.prodAge = prodAge;
    this.prodInfo = prodInfo;
    this.prodSize = prodSize;
    this.prop = prop;
    this.subName = subName;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScheduleContinueDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScheduleContinueDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches the view. The manual addView that follows
    // does that when asked, and it throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_schedule_continue_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScheduleContinueDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each check that fails jumps past the return to the error code, with id holding the ID just
    // tried. Views after it are never looked up.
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

      id = R.id.imdbVal;
      TextView imdbVal = ViewBindings.findChildViewById(rootView, id);
      if (imdbVal == null) {
        break missingId;
      }

      id = R.id.imdbView;
      LinearLayout imdbView = ViewBindings.findChildViewById(rootView, id);
      if (imdbView == null) {
        break missingId;
      }

      id = R.id.kpVal;
      TextView kpVal = ViewBindings.findChildViewById(rootView, id);
      if (kpVal == null) {
        break missingId;
      }

      id = R.id.kpView;
      LinearLayout kpView = ViewBindings.findChildViewById(rootView, id);
      if (kpView == null) {
        break missingId;
      }

      id = R.id.listView;
      // VerticalList is a project widget type. The lookup's generic return is cast to it, so a
      // view of another class under this ID throws ClassCastException, not the missing-view error.
      VerticalList listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root is not searched for as a child. It is cast and stored as main, so main and
      // getRoot() return the same object.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.prodAge;
      TextView prodAge = ViewBindings.findChildViewById(rootView, id);
      if (prodAge == null) {
        break missingId;
      }

      id = R.id.prodInfo;
      TextView prodInfo = ViewBindings.findChildViewById(rootView, id);
      if (prodInfo == null) {
        break missingId;
      }

      id = R.id.prodSize;
      TextView prodSize = ViewBindings.findChildViewById(rootView, id);
      if (prodSize == null) {
        break missingId;
      }

      id = R.id.prop;
      LinearLayout prop = ViewBindings.findChildViewById(rootView, id);
      if (prop == null) {
        break missingId;
      }

      id = R.id.subName;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      // The root is cast twice, once for main and once for rootView. Both casts succeed or fail
      // together, since the first one has already run.
      return new DialogScheduleContinueDialogBinding((FrameBaseLayout) rootView, buttons,
          description, imdbVal, imdbView, kpVal, kpView, listView, main, name, preview, prodAge,
          prodInfo, prodSize, prop, subName);
    }
    // Reached only through a break. If, say, subName is the only missing view, id equals
    // R.id.subName here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
