/*
 * Binds the fragment_ad_play layout to typed references for an ad screen's counter, title, info
 * and link text, its progress, button and link-button frames, an open-link image, and payment and
 * skip buttons. Creation goes through inflate, which delegates to bind, or directly through bind
 * on an existing root. bind looks up eleven children in the fixed order of the fields and takes
 * the root itself as main. It then builds a binding whose twelve public fields are all non-null,
 * or throws naming the first id it failed to find.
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

public final class FragmentAdPlayBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same instance as main.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView adCounter;

  @NonNull
  public final FrameLayout adProgress;

  @NonNull
  public final FrameLayout adProgressMain;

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

  private FragmentAdPlayBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView adCounter,
      @NonNull FrameLayout adProgress, @NonNull FrameLayout adProgressMain,
      @NonNull TextView advTitle, @NonNull FrameLayout buttons, @NonNull TextView infoView,
      @NonNull TextView link, @NonNull FrameLayout linkButton, @NonNull FrameBaseLayout main,
      @NonNull ImageView openLink, @NonNull Button payment, @NonNull Button skip) {
    this.rootView = rootView;
    this.adCounter = adCounter;
    this.adProgress = adProgress;
    this.adProgressMain = adProgressMain;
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
  public static FragmentAdPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached to any container, so the caller has to add getRoot
    // somewhere for it to appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step, and a true
    // attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.fragment_ad_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdPlayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup jumps out of this labeled block to the single error path below with id
    // still set, so the throw is written once for all eleven children.
    missingId: {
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

      id = R.id.ad_progress_main;
      FrameLayout adProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (adProgressMain == null) {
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

      // main is the root cast to FrameBaseLayout, not a looked-up child; a root of another class
      // throws ClassCastException here, after the eight lookups above have passed.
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

      // Reached only when all eleven lookups succeeded; the root is cast again for the private
      // rootView field, so rootView and main refer to the same object.
      return new FragmentAdPlayBinding((FrameBaseLayout) rootView, adCounter, adProgress,
          adProgressMain, advTitle, buttons, infoView, link, linkButton, main, openLink, payment,
          skip);
    }
    // If skip alone is missing, the ten earlier lookups all pass first, then skip's resource name
    // is resolved and thrown inside a NullPointerException with the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
