/*
 * Binds the dialog_progress layout to typed fields for two progress bars, number and percent texts
 * and a title, under a FrameBaseLayout root. inflate builds the tree and passes the root to bind.
 * bind resolves the five ids in order, throws naming the first absent one, and otherwise
 * constructs the holder.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progress1;

  @NonNull
  public final TextView progressNumber;

  @NonNull
  public final TextView progressPercent;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and supplies views already checked to be non-null.
   */
  private DialogProgressBinding(@NonNull FrameBaseLayout rootView, @NonNull ProgressBar progress,
      @NonNull ProgressBar progress1, @NonNull TextView progressNumber,
      @NonNull TextView progressPercent, @NonNull TextView title) {
    this.rootView = rootView;
    this.progress = progress;
    this.progress1 = progress1;
    this.progressNumber = progressNumber;
    this.progressPercent = progressPercent;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent only if attachToParent is true, which then
   * needs a non-null parent.
   */
  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Assigned before each search so the failure path reports the right view. With progress and
    // progress1 present but progress_number absent, id ends as R.id.progress_number.
    int id;
    missingId: {
      id = R.id.progress;
      // Searches the root's descendants; null signals that the layout has no view with this id.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress1;
      ProgressBar progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress_number;
      TextView progressNumber = ViewBindings.findChildViewById(rootView, id);
      if (progressNumber == null) {
        break missingId;
      }

      id = R.id.progress_percent;
      TextView progressPercent = ViewBindings.findChildViewById(rootView, id);
      if (progressPercent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a FrameBaseLayout throws ClassCastException here.
      return new DialogProgressBinding((FrameBaseLayout) rootView, progress, progress1,
          progressNumber, progressPercent, title);
    }
    // Turns the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
