/*
 * Wraps a small dialog layout whose root is a FrameBaseLayout and exposes three required children
 * as fields. Inflation goes through bind, which returns an instance only when all three are found
 * and otherwise throws with the missing ID's name.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogScheduleBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout buttonFragment;

  @NonNull
  public final ProgressBar pbProductLoading;

  @NonNull
  public final TextView title;

  private DialogScheduleBinding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout buttonFragment, @NonNull ProgressBar pbProductLoading,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonFragment = buttonFragment;
    this.pbProductLoading = pbProductLoading;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Adding to the parent happens in
    // the next step, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScheduleBinding bind(@NonNull View rootView) {
    int id;
    // The checks go button_fragment, then pbProductLoading, then title. The first null exits the
    // block with id left on that ID.
    missingId: {
      id = R.id.button_fragment;
      LinearLayout buttonFragment = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragment == null) {
        break missingId;
      }

      id = R.id.pbProductLoading;
      ProgressBar pbProductLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbProductLoading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The unchecked cast is the only place the root's type is verified. Unlike the bindings that
      // expose a main field, a wrong root type fails only after all three children have been
      // found.
      return new DialogScheduleBinding((FrameBaseLayout) rootView, buttonFragment,
          pbProductLoading, title);
    }
    // The numeric ID is turned into its package:type/entry name so the error message is readable.
    // For example, a missing title gives the name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
