/*
 * Binds the fragment_player_valvoro layout: inflate creates the view tree and hands its root to
 * bind, which resolves the ad and video containers and the info text by id. The root itself
 * doubles as liveStreamControls, so callers get two names for one FrameBaseLayout. If any required
 * child is not found, binding stops with a NullPointerException.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of the fragment_player_valvoro layout.
 */
public final class FragmentPlayerValvoroBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout ad;

  /**
   * Not a child view: bind assigns the cast root here, so this is the same object getRoot returns.
   */
  @NonNull
  public final FrameBaseLayout liveStreamControls;

  @NonNull
  public final FrameLayout video;

  @NonNull
  public final TextView videoInfo;

  private FragmentPlayerValvoroBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout ad,
      @NonNull FrameBaseLayout liveStreamControls, @NonNull FrameLayout video,
      @NonNull TextView videoInfo) {
    this.rootView = rootView;
    this.ad = ad;
    this.liveStreamControls = liveStreamControls;
    this.video = video;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerValvoroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerValvoroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_player_valvoro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerValvoroBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ad, video, videoInfo. For example, if ad and video resolve but
    // videoInfo does not, id still holds R.id.videoInfo at the break and the message names that
    // view.
    missingId: {
      id = R.id.ad;
      FrameLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      FrameBaseLayout liveStreamControls = (FrameBaseLayout) rootView;

      id = R.id.video;
      FrameLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      TextView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      return new FragmentPlayerValvoroBinding((FrameBaseLayout) rootView, ad, liveStreamControls,
          video, videoInfo);
    }
    // getResourceName turns the int id into its package:type/name form for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
