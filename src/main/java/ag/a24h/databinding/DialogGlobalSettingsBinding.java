/*
 * Wraps the dialog_global_settings layout in typed view references. Both inflate overloads end in
 * bind, which finds each required child before the constructor runs, so a returned binding never
 * holds a null field. The root also serves as main.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogGlobalSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout settingsContainer;

  @NonNull
  public final FragmentContainerView settingsView;

  private DialogGlobalSettingsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout back, @NonNull FrameBaseLayout main,
      @NonNull FrameLayout settingsContainer, @NonNull FragmentContainerView settingsView) {
    this.rootView = rootView;
    this.back = back;
    this.main = main;
    this.settingsContainer = settingsContainer;
    this.settingsView = settingsView;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only supplies layout
    // params and addView below does the attaching; passing attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_global_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGlobalSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that a break out of the labeled block leaves the
    // failing id here for the message.
    int id;
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // main needs no lookup because it is the root itself; a root that is not a FrameBaseLayout
      // throws ClassCastException here, before any binding exists.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.settings_container;
      FrameLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settings_view;
      FragmentContainerView settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      return new DialogGlobalSettingsBinding((FrameBaseLayout) rootView, back, main,
          settingsContainer, settingsView);
    }
    // Reached only through a break; getResourceName turns the numeric id into a name of the form
    // package:id/entry, such as one ending in id/back when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
