/*
 * Binds the dialog_ad_play layout, rooted at a FrameBaseLayout, to ten child views found by id,
 * plus the root itself exposed a second time as main. Inflation goes through bind, which walks the
 * ids in field order and stops at the first absent one with a NullPointerException naming it.
 * Because main and getRoot return the same object, code may use either one.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAdPlayBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView adCounter;

  @NonNull
  public final FrameLayout adProgress;

  @NonNull
  public final TextView advTitle;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final TextView link;

  @NonNull
  public final FrameLayout linkButton;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final ImageView openLink;

  @NonNull
  public final Button payment;

  @NonNull
  public final Button skip;

  private DialogAdPlayBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView adCounter,
      @NonNull FrameLayout adProgress, @NonNull TextView advTitle, @NonNull FrameLayout buttons,
      @NonNull TextView infoView, @NonNull TextView link, @NonNull FrameLayout linkButton,
      @NonNull FrameBaseLayout main, @NonNull ImageView openLink, @NonNull Button payment,
      @NonNull Button skip) {
    this.rootView = rootView;
    this.adCounter = adCounter;
    this.adProgress = adProgress;
    this.advTitle = advTitle;
    this.buttons = buttons;
    this.infoView = infoView;
    this.link = link;
    this.linkButton = linkButton;
    this.main = main;
    this.openLink = openLink;
    this.payment = payment;
    this.skip = skip;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the inflated view, which bind
    // needs. The parent, if any, only provides LayoutParams.
    View root = inflater.inflate(R.layout.dialog_ad_play, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdPlayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow field order, so of several missing views, the one earliest in this sequence
      // is reported.
      id = R.id.ad_counter;
      TextView adCounter = ViewBindings.findChildViewById(rootView, id);
      if (adCounter == null) {
        break missingId;
      }

      id = R.id.ad_progress;
      FrameLayout adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.adv_title;
      TextView advTitle = ViewBindings.findChildViewById(rootView, id);
      if (advTitle == null) {
        break missingId;
      }

      id = R.id.buttons;
      FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_button;
      FrameLayout linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      // main is the root view itself, taken by a cast rather than a lookup, so it cannot be
      // missing and needs no null check. Because this cast runs before the later lookups, a root
      // of the wrong type throws ClassCastException here, even if open_link, payment or skip are
      // also absent.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.open_link;
      ImageView openLink = ViewBindings.findChildViewById(rootView, id);
      if (openLink == null) {
        break missingId;
      }

      id = R.id.payment;
      Button payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // rootView and main are the same view, so getRoot() == main holds on every instance.
      return new DialogAdPlayBinding((FrameBaseLayout) rootView, adCounter, adProgress, advTitle,
          buttons, infoView, link, linkButton, main, openLink, payment, skip);
    }
    // id still holds the id that failed, and it is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
