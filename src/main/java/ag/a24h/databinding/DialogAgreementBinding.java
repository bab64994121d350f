/*
 * Binds the dialog_agreement layout, rooted at a FrameBaseLayout, to nine child views: two
 * TextViews, a LinearLayout, two ImageViews, a ScrollView and three Buttons. The root is also
 * exposed again as main. bind resolves the ids in field order and throws at the first missing one,
 * so a constructed instance has every field set. getRoot and main return the same object.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAgreementBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView agreements;

  @NonNull
  public final LinearLayout buttons;

  /**
   * Same object as rootView. It is taken from the root in bind, not found by id.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView scrimDown;

  @NonNull
  public final ImageView scrimUp;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final Button settingsAccept;

  @NonNull
  public final Button settingsBack;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView title;

  private DialogAgreementBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView agreements,
      @NonNull LinearLayout buttons, @NonNull FrameBaseLayout main, @NonNull ImageView scrimDown,
      @NonNull ImageView scrimUp, @NonNull ScrollView scrollContainer,
      @NonNull Button settingsAccept, @NonNull Button settingsBack, @NonNull Button settingsButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.agreements = agreements;
    this.buttons = buttons;
    this.main = main;
    this.scrimDown = scrimDown;
    this.scrimUp = scrimUp;
    this.scrollContainer = scrollContainer;
    this.settingsAccept = settingsAccept;
    this.settingsBack = settingsBack;
    this.settingsButton = settingsButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attaching the returned root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is always the inflated view. A non-null parent is used
    // only to build its LayoutParams.
    View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.agreements;
      TextView agreements = ViewBindings.findChildViewById(rootView, id);
      if (agreements == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // A cast, not a lookup, so main can never be the missing view. It runs before the remaining
      // lookups, so a root of the wrong type throws ClassCastException here first.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.scrim_down;
      ImageView scrimDown = ViewBindings.findChildViewById(rootView, id);
      if (scrimDown == null) {
        break missingId;
      }

      id = R.id.scrim_up;
      ImageView scrimUp = ViewBindings.findChildViewById(rootView, id);
      if (scrimUp == null) {
        break missingId;
      }

      // This id is spelled scrollContainer, unlike the snake_case ids around it; the R constant
      // must match the layout's spelling exactly.
      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.settings_accept;
      Button settingsAccept = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccept == null) {
        break missingId;
      }

      id = R.id.settings_back;
      Button settingsBack = ViewBindings.findChildViewById(rootView, id);
      if (settingsBack == null) {
        break missingId;
      }

      id = R.id.settings_button;
      Button settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as main, so both fields refer to one view.
      return new DialogAgreementBinding((FrameBaseLayout) rootView, agreements, buttons, main,
          scrimDown, scrimUp, scrollContainer, settingsAccept, settingsBack, settingsButton, title);
    }
    // id holds whichever lookup failed first, and it is resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
