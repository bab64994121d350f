/*
 * Resolves the views of a dialog layout into typed fields: seventeen required children, plus the
 * FrameBaseLayout root exposed as both rootView and main. inflate builds the tree and delegates to
 * bind. bind checks each ID in sequence and stops at the first gap, throwing a
 * NullPointerException that names it. An instance is returned only when all lookups succeed and
 * the root has the expected type.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogScheduleStartBinding implements ViewBinding {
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
  public final FrameLayout line;

  @NonNull
  public final RelativeLayout line2;

  @NonNull
  public final ListVertical listView;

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

  private DialogScheduleStartBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout buttons, @NonNull TextView description, @NonNull TextView imdbVal,
      @NonNull LinearLayout imdbView, @NonNull TextView kpVal, @NonNull LinearLayout kpView,
      @NonNull FrameLayout line, @NonNull RelativeLayout line2, @NonNull ListVertical listView,
      @NonNull FrameBaseLayout main, @NonNull TextView name, @NonNull ImageView preview,
      @NonNull TextView prodAge, @NonNull TextView prodInfo, @NonNull TextView prodSize,
      @NonNull LinearLayout prop, @NonNull TextView subName) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description = description;
    this.imdbVal = imdbVal;
    this.imdbView = imdbView;
    this.kpVal = kpVal;
    this.kpView = kpView;
    this.line = line;
    this.line2 = line2;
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
  public static DialogScheduleStartBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent. The root keeps no container layout
    // parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScheduleStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument lets the inflater generate the root's layout parameters, while attaching
    // is left to the check below. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_schedule_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScheduleStartBinding bind(@NonNull View rootView) {
    int id;
    // The break label carries control to the error path while id still names the lookup that
    // failed. All later lookups are skipped, so only one missing view is reported per call.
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

      id = R.id.line;
      // line is bound as a FrameLayout and line2 as a RelativeLayout. If the view under either ID
      // has a different class, the generic lookup throws ClassCastException.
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
      // ListVertical is a separate project widget type from the VerticalList used by the similar
      // continue dialog binding. A layout that swaps them fails here with a ClassCastException.
      ListVertical listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // No search here: main is the root itself. A root that is not a FrameBaseLayout throws
      // ClassCastException after the first nine lookups have passed.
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

      // Every argument except the root was checked for null above, which is what lets the fields
      // carry @NonNull.
      return new DialogScheduleStartBinding((FrameBaseLayout) rootView, buttons, description,
          imdbVal, imdbView, kpVal, kpView, line, line2, listView, main, name, preview, prodAge,
          prodInfo, prodSize, prop, subName);
    }
    // getResourceName converts the numeric ID into a package:type/entry string. For example, a
    // missing line2 yields the name of R.id.line2 in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
