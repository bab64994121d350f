/*
 * Binds a small dialog layout whose FrameBaseLayout root, exposed again as main, holds two
 * required FrameLayout children. inflate creates the tree and bind verifies both IDs. A missing
 * one raises a NullPointerException naming it.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout settingsContainer;

  private DialogSettingsBinding(@NonNull FrameBaseLayout rootView, @NonNull FrameLayout back,
      @NonNull FrameBaseLayout main, @NonNull FrameLayout settingsContainer) {
    this.rootView = rootView;
    this.back = back;
    this.main = main;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the next step adds it when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back is checked before the root cast and settings_container after it. A wrong root type is
      // therefore reported only when back exists.
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.settings_container;
      FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      return new DialogSettingsBinding((FrameBaseLayout) rootView, back, main, settingsContainer);
    }
    // id still holds the ID of the failed lookup, either R.id.back or R.id.settings_container. Its
    // resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
