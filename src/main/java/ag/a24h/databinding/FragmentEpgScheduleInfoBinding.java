/*
 * Gives typed access to the fragment_epg_schedule_info layout: seven required children below a
 * FrameBaseLayout root. inflate builds the tree and calls bind. bind resolves the ids in a fixed
 * order, using snake_case ids such as info_focus, sub_title and time_view for the camelCase
 * fields. It returns only when every view is present; otherwise it throws a NullPointerException
 * naming the first absent id. getRoot and main both give the root.
 */
package ag.a24h.databinding;

import ag.a24h.R;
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

public final class FragmentEpgScheduleInfoBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout infoFocus;

  /**
   * Same object as rootView, assigned in bind by casting the root.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView timeView;

  /**
   * Only bind calls this, with every argument already checked for null; the constructor just
   * stores the references.
   */
  private FragmentEpgScheduleInfoBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout content, @NonNull TextView description,
      @NonNull FrameLayout infoFocus, @NonNull FrameBaseLayout main, @NonNull TextView name,
      @NonNull ImageView preview, @NonNull TextView subTitle, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.content = content;
    this.description = description;
    this.infoFocus = infoFocus;
    this.main = main;
    this.name = name;
    this.preview = preview;
    this.subTitle = subTitle;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgScheduleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgScheduleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the binding controls attachment. With attachToParent true the
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_epg_schedule_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgScheduleInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The id is set before each lookup so that, after a break, the error names the view that
      // failed. If content is missing, nothing after it is checked.
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.info_focus;
      FrameLayout infoFocus = ViewBindings.findChildViewById(rootView, id);
      if (infoFocus == null) {
        break missingId;
      }

      // Taken by cast after content, description and info_focus were found. A root that is not a
      // FrameBaseLayout throws ClassCastException here, not the missing-view error.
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

      // The field is subTitle, but the layout id is sub_title; renaming either side means updating
      // this lookup too.
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Arguments follow the constructor order. Five of them are TextView or FrameLayout of the
      // same type, so a misordering would still compile.
      return new FragmentEpgScheduleInfoBinding((FrameBaseLayout) rootView, content, description,
          infoFocus, main, name, preview, subTitle, timeView);
    }
    // For example, a missing time_view gives "Missing required view with ID: " followed by its
    // package:id/time_view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
