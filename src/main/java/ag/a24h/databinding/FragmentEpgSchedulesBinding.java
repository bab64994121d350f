/*
 * Wraps the fragment_epg_schedules layout: five required child views plus the FrameBaseLayout
 * root. Both inflate overloads end in bind. bind resolves channel_title, emptyEpg, focus_icon,
 * focus_schedule and title in that order and then constructs the instance. Any absent view makes
 * bind throw a NullPointerException carrying that view's resource name, so a returned binding
 * never holds a null field.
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

public final class FragmentEpgSchedulesBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final TextView emptyEpg;

  @NonNull
  public final ImageView focusIcon;

  @NonNull
  public final FrameLayout focusSchedule;

  /**
   * Always the same object as rootView; bind takes it by cast, not by id.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView title;

  private FragmentEpgSchedulesBinding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView channelTitle, @NonNull TextView emptyEpg, @NonNull ImageView focusIcon,
      @NonNull FrameLayout focusSchedule, @NonNull FrameBaseLayout main, @NonNull TextView title) {
    this.rootView = rootView;
    this.channelTitle = channelTitle;
    this.emptyEpg = emptyEpg;
    this.focusIcon = focusIcon;
    this.focusSchedule = focusSchedule;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither attached nor given
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. If attachToParent is true and parent is null, the
    // addView below throws.
    View root = inflater.inflate(R.layout.fragment_epg_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgSchedulesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // channel_title is looked up first, so when several views are absent the error always names
      // it.
      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.emptyEpg;
      TextView emptyEpg = ViewBindings.findChildViewById(rootView, id);
      if (emptyEpg == null) {
        break missingId;
      }

      id = R.id.focus_icon;
      ImageView focusIcon = ViewBindings.findChildViewById(rootView, id);
      if (focusIcon == null) {
        break missingId;
      }

      id = R.id.focus_schedule;
      FrameLayout focusSchedule = ViewBindings.findChildViewById(rootView, id);
      if (focusSchedule == null) {
        break missingId;
      }

      // Cast of the root after four lookups succeeded. A root of another class fails with
      // ClassCastException here.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the constructor. channelTitle, emptyEpg and title are all
      // TextView, so swapping them would compile and bind the wrong views.
      return new FragmentEpgSchedulesBinding((FrameBaseLayout) rootView, channelTitle, emptyEpg,
          focusIcon, focusSchedule, main, title);
    }
    // id is the lookup that failed, for example R.id.focus_icon, turned into its full
    // package:id/focus_icon name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
