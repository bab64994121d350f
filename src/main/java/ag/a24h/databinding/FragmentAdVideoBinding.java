/*
 * Holds typed references to the views of the fragment_ad_video layout, including a
 * StyledPlayerView named Video. Either inflate overload creates the view tree and passes it to
 * bind. bind resolves every required child, takes the root as main, and yields a binding whose
 * fields never change, or throws naming the first id it could not find.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class FragmentAdVideoBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * Looked up first in bind, so a layout without it fails before any other child is checked.
   */
  @NonNull
  public final StyledPlayerView Video;

  @NonNull
  public final FrameLayout bgSkip2;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final Button payment;

  @NonNull
  public final FrameLayout skip;

  @NonNull
  public final TextView timeView;

  private FragmentAdVideoBinding(@NonNull FrameBaseLayout rootView,
      @NonNull StyledPlayerView Video, @NonNull FrameLayout bgSkip2, @NonNull FrameLayout buttons,
      @NonNull FrameBaseLayout main, @NonNull Button payment, @NonNull FrameLayout skip,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.Video = Video;
    this.bgSkip2 = bgSkip2;
    this.buttons = buttons;
    this.main = main;
    this.payment = payment;
    this.skip = skip;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdVideoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path. id is
    // left holding the last id tried, which is the missing one.
    missingId: {
      id = R.id.Video;
      StyledPlayerView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      id = R.id.bg_skip2;
      FrameLayout bgSkip2 = ViewBindings.findChildViewById(rootView, id);
      if (bgSkip2 == null) {
        break missingId;
      }

      id = R.id.buttons;
      FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // Cast, not lookup: main and rootView end up as the same object, and the cast fails with
      // ClassCastException if the root is another view type.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.payment;
      Button payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.skip;
      FrameLayout skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      return new FragmentAdVideoBinding((FrameBaseLayout) rootView, Video, bgSkip2, buttons, main,
          payment, skip, timeView);
    }
    // getResourceName turns the numeric id into its package:type/name form, which is what the
    // exception message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
