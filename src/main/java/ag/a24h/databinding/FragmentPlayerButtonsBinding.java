/*
 * Binds R.layout.fragment_player_buttons to typed fields for five ImageButtons, a text view and
 * the root as main. inflate builds the tree and passes it to bind. bind finds each child by id in
 * a fixed order and throws a NullPointerException naming the first id that is not present, so
 * either every field is filled or no binding is returned. The root must be a FrameBaseLayout, and
 * it is returned by getRoot and held as main.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPlayerButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageButton add;

  @NonNull
  public final ImageButton info;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final TextView noLive;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton settings;

  private FragmentPlayerButtonsBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageButton add,
      @NonNull ImageButton info, @NonNull FrameBaseLayout main, @NonNull ImageButton more,
      @NonNull TextView noLive, @NonNull ImageButton pauseButton, @NonNull ImageButton settings) {
    this.rootView = rootView;
    this.add = add;
    this.info = info;
    this.main = main;
    this.more = more;
    this.noLive = noLive;
    this.pauseButton = pauseButton;
    this.settings = settings;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. Attaching is done by hand below, so bind always gets the
    // new root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_player_buttons, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerButtonsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, the message names the view that was missing.
    int id;
    missingId: {
      id = R.id.add;
      ImageButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.info;
      ImageButton info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // main is the root and is not looked up. A root that is not a FrameBaseLayout throws
      // ClassCastException here, after add and info were already found.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.no_live;
      TextView noLive = ViewBindings.findChildViewById(rootView, id);
      if (noLive == null) {
        break missingId;
      }

      id = R.id.pause_button;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.settings;
      // Each lookup also fixes the field's type, so a view under this id that is not an
      // ImageButton would fail with ClassCastException rather than the missing-view message.
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      return new FragmentPlayerButtonsBinding((FrameBaseLayout) rootView, add, info, main, more,
          noLive, pauseButton, settings);
    }
    // Only one id is reported, the first missing in the order add, info, more, no_live,
    // pause_button, settings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
