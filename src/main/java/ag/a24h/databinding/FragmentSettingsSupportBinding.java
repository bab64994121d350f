/*
 * Gives typed access to the views of the fragment_settings_support layout. The layout holds five
 * H24tvButton children, a LinearLayout, a LoadingSpinner and two TextViews under a FrameBaseLayout
 * root. The inflate overloads create the view tree and hand its root to bind. bind resolves the
 * nine children in a fixed order and builds the binding only if every one is found, throwing a
 * NullPointerException with the first missing id's resource name otherwise. Unlike several sibling
 * bindings, this one has no main field, so the root is reachable only through getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsSupportBinding implements ViewBinding {
  /**
   * The only reference to the root. The root is cast to FrameBaseLayout only in the constructor
   * call at the end of bind.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  /**
   * This is the first of the nine children bind resolves. It is reported when it and others are
   * missing.
   */
  @NonNull
  public final H24tvButton agreementButton;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LoadingSpinner loader;

  @NonNull
  public final H24tvButton privacy;

  @NonNull
  public final H24tvButton regulationButton;

  @NonNull
  public final H24tvButton speedTestButton;

  @NonNull
  public final TextView supportInfo;

  @NonNull
  public final TextView supportProvideInfo;

  @NonNull
  public final H24tvButton updateButton;

  private FragmentSettingsSupportBinding(@NonNull FrameBaseLayout rootView,
      @NonNull H24tvButton agreementButton, @NonNull LinearLayout buttons,
      @NonNull LoadingSpinner loader, @NonNull H24tvButton privacy,
      @NonNull H24tvButton regulationButton, @NonNull H24tvButton speedTestButton,
      @NonNull TextView supportInfo, @NonNull TextView supportProvideInfo,
      @NonNull H24tvButton updateButton) {
    this.rootView = rootView;
    this.agreementButton = agreementButton;
    this.buttons = buttons;
    this.loader = loader;
    this.privacy = privacy;
    this.regulationButton = regulationButton;
    this.speedTestButton = speedTestButton;
    this.supportInfo = supportInfo;
    this.supportProvideInfo = supportProvideInfo;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root. The root is
    // attached by hand only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsSupportBinding bind(@NonNull View rootView) {
    // On a missing child, 'id' holds its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order, and the first null ends the search. For example, if both
      // speed_test_button and update_button are absent, only speed_test_button appears in the
      // error.
      id = R.id.agreement_button;
      H24tvButton agreementButton = ViewBindings.findChildViewById(rootView, id);
      if (agreementButton == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.loader;
      // If the view with this id exists but is not a LoadingSpinner, the generic lookup's cast
      // throws ClassCastException here rather than returning null.
      LoadingSpinner loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.privacy;
      H24tvButton privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.regulation_button;
      H24tvButton regulationButton = ViewBindings.findChildViewById(rootView, id);
      if (regulationButton == null) {
        break missingId;
      }

      id = R.id.speed_test_button;
      H24tvButton speedTestButton = ViewBindings.findChildViewById(rootView, id);
      if (speedTestButton == null) {
        break missingId;
      }

      id = R.id.support_info;
      TextView supportInfo = ViewBindings.findChildViewById(rootView, id);
      if (supportInfo == null) {
        break missingId;
      }

      id = R.id.support_provide_info;
      TextView supportProvideInfo = ViewBindings.findChildViewById(rootView, id);
      if (supportProvideInfo == null) {
        break missingId;
      }

      id = R.id.update_button;
      H24tvButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups have succeeded. A root that is not a
      // FrameBaseLayout therefore surfaces as ClassCastException, and only once every child was
      // found.
      return new FragmentSettingsSupportBinding((FrameBaseLayout) rootView, agreementButton,
          buttons, loader, privacy, regulationButton, speedTestButton, supportInfo,
          supportProvideInfo, updateButton);
    }
    // id still holds the id of the lookup that broke out of the block, so the message names
    // exactly that child's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
