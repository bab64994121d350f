/*
 * Binds R.layout.fragment_playback_manager to typed fields for two FragmentContainerViews, two
 * FrameLayouts, a fade ImageView, a RelativeLayout video holder and the root as main. inflate
 * creates the tree and always finishes in bind. bind resolves the children by id in a fixed order
 * and throws a NullPointerException with the resource name of the first missing one. The root must
 * be a FrameBaseLayout, and getRoot and main return the same view.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPlaybackManagerBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FragmentContainerView channelAge;

  @NonNull
  public final FrameLayout hider;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FragmentContainerView playFromBegin;

  @NonNull
  public final FrameLayout playerControls;

  @NonNull
  public final ImageView playerFade;

  @NonNull
  public final RelativeLayout videoHolder;

  private FragmentPlaybackManagerBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FragmentContainerView channelAge, @NonNull FrameLayout hider,
      @NonNull FrameBaseLayout main, @NonNull FragmentContainerView playFromBegin,
      @NonNull FrameLayout playerControls, @NonNull ImageView playerFade,
      @NonNull RelativeLayout videoHolder) {
    this.rootView = rootView;
    this.channelAge = channelAge;
    this.hider = hider;
    this.main = main;
    this.playFromBegin = playFromBegin;
    this.playerControls = playerControls;
    this.playerFade = playerFade;
    this.videoHolder = videoHolder;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root inflated with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand when asked, so bind always sees the
    // inflated root. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_playback_manager, parent, false);
    // addView is called on parent with no null check, so a null parent fails when attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackManagerBinding bind(@NonNull View rootView) {
    // Each lookup assigns this first, so a break leaves it holding the missing view's id.
    int id;
    missingId: {
      id = R.id.channel_age;
      // The lookup only checks that a view with this id exists. It does not check whether a
      // fragment is hosted inside it.
      FragmentContainerView channelAge = ViewBindings.findChildViewById(rootView, id);
      if (channelAge == null) {
        break missingId;
      }

      id = R.id.hider;
      FrameLayout hider = ViewBindings.findChildViewById(rootView, id);
      if (hider == null) {
        break missingId;
      }

      // main is the root. The cast throws ClassCastException for a non-FrameBaseLayout root,
      // skipping the remaining lookups.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.play_from_begin;
      FragmentContainerView playFromBegin = ViewBindings.findChildViewById(rootView, id);
      if (playFromBegin == null) {
        break missingId;
      }

      id = R.id.player_controls;
      FrameLayout playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.player_fade;
      ImageView playerFade = ViewBindings.findChildViewById(rootView, id);
      if (playerFade == null) {
        break missingId;
      }

      id = R.id.videoHolder;
      RelativeLayout videoHolder = ViewBindings.findChildViewById(rootView, id);
      if (videoHolder == null) {
        break missingId;
      }

      return new FragmentPlaybackManagerBinding((FrameBaseLayout) rootView, channelAge, hider, main,
          playFromBegin, playerControls, playerFade, videoHolder);
    }
    // Names only the first absent view in the order channel_age, hider, play_from_begin,
    // player_controls, player_fade, videoHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
