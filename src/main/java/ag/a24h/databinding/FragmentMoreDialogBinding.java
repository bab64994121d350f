/*
 * Binds the more-options dialog layout, requiring seven buttons and a RelativeLayout background
 * under a FrameBaseLayout root that doubles as main. bind walks the eight ids in a fixed order and
 * casts the root after the exit button. It builds the binding only if every view is found and
 * otherwise throws a NullPointerException naming the first absent id.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind through the private constructor, and every field, including main,
 * is final and non-null after that.
 */
public final class FragmentMoreDialogBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button allButton;

  @NonNull
  public final Button audioButton;

  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button exitButton;

  /**
   * Holds the same view as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final Button screenButton;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final Button subtitleButton;

  private FragmentMoreDialogBinding(@NonNull FrameBaseLayout rootView, @NonNull Button allButton,
      @NonNull Button audioButton, @NonNull RelativeLayout bg, @NonNull Button continueButton,
      @NonNull Button exitButton, @NonNull FrameBaseLayout main, @NonNull Button screenButton,
      @NonNull Button settingsButton, @NonNull Button subtitleButton) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.audioButton = audioButton;
    this.bg = bg;
    this.continueButton = continueButton;
    this.exitButton = exitButton;
    this.main = main;
    this.screenButton = screenButton;
    this.settingsButton = settingsButton;
    this.subtitleButton = subtitleButton;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the call return the layout root for bind, and attaching happens below
    // only when requested.
    View root = inflater.inflate(R.layout.fragment_more_dialog, parent, false);
    // A true flag with a null parent throws here, so callers asking to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // The ids use underscore names such as all_button while the fields use camel case such as
    // allButton. The error message shows the resource spelling, so a missing all button is
    // reported under all_button.
    missingId: {
      id = R.id.all_button;
      Button allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.audio_button;
      Button audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.bg;
      RelativeLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // The cast follows the first five lookups, so those five can be reported missing even for a
      // wrong root type, while screen_button and later ones are reported only after the cast
      // passes.
      FrameBaseLayout rootViews = (FrameBaseLayout) rootView;

      id = R.id.screen_button;
      Button screenButton = ViewBindings.findChildViewById(rootView, id);
      if (screenButton == null) {
        break missingId;
      }

      id = R.id.settings_button;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.subtitle_button;
      Button subtitleButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitleButton == null) {
        break missingId;
      }

      // rootViews fills main, so main and getRoot refer to one object.
      return new FragmentMoreDialogBinding((FrameBaseLayout) rootView, allButton, audioButton, bg,
          continueButton, exitButton, rootViews, screenButton, settingsButton, subtitleButton);
    }
    // Only the first missing id is named, so with continue_button and subtitle_button both absent,
    // continue_button is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
