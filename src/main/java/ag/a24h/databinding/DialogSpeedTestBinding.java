/*
 * Binds the dialog_speed_test layout to nine child views and its FrameLayout root. Callers use
 * inflate for a fresh tree or bind for one already inflated. Either way, bind looks up each id in
 * alphabetical field order and returns a binding only when every view is found. It throws a
 * NullPointerException naming the first id that is missing. Unlike the other dialog bindings, it
 * has no main field, so the root is reachable only through getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;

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

public final class DialogSpeedTestBinding implements ViewBinding {
  /**
   * Only handle on the root; there is no public main alias, so callers use getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRetest;

  @NonNull
  public final LinearLayout button;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView out;

  @NonNull
  public final TextView progress;

  @NonNull
  public final FrameLayout progressValue;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final TextView speed;

  /**
   * Private; bind is the only caller and passes only non-null references.
   */
  private DialogSpeedTestBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRetest, @NonNull LinearLayout button, @NonNull TextView name,
      @NonNull ImageView out, @NonNull TextView progress, @NonNull FrameLayout progressValue,
      @NonNull FrameLayout progressView, @NonNull TextView speed) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRetest = btnRetest;
    this.button = button;
    this.name = name;
    this.out = out;
    this.progress = progress;
    this.progressValue = progressValue;
    this.progressView = progressView;
    this.speed = speed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpeedTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached in every case, which lets bind receive the root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_speed_test, parent, false);
    // When true, parent must be non-null because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeedTestBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; the labeled block's break leaves it pointing at the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches below the root and returns null when nothing matches, which
      // triggers the break.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRetest;
      Button btnRetest = ViewBindings.findChildViewById(rootView, id);
      if (btnRetest == null) {
        break missingId;
      }

      id = R.id.button;
      LinearLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.out;
      ImageView out = ViewBindings.findChildViewById(rootView, id);
      if (out == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The resource ids progress_value and progress_view become the camel-case fields
      // progressValue and progressView.
      id = R.id.progress_value;
      FrameLayout progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      id = R.id.progress_view;
      FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here; a root of another type fails with
      // ClassCastException after all nine lookups succeed.
      return new DialogSpeedTestBinding((FrameLayout) rootView, btnCancel, btnRetest, button, name,
          out, progress, progressValue, progressView, speed);
    }
    // Produces a name of the form package:id/entry, e.g. ending in id/speed when only that view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
