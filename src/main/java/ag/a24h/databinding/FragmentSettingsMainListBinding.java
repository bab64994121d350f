/*
 * Binds the fragment_settings_main_list layout to its FrameBaseLayout root, exposed as main, a
 * LinearLayout content container, and five frames for fade, fake, menu overlay, settings content
 * and settings focus. inflate delegates to bind, or callers bind an existing root directly. bind
 * looks up the six children in field order, taking the root itself as main between fake and
 * menu_over. It returns a binding with every field non-null, or throws naming the first id it
 * failed to find.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsMainListBinding implements ViewBinding {
  /**
   * Same instance as main, exposed through getRoot.
   */
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout fade;

  @NonNull
  public final FrameLayout fake;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout menuOver;

  @NonNull
  public final FrameLayout settingsContent;

  @NonNull
  public final FrameLayout settingsFocus;

  private FragmentSettingsMainListBinding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout content, @NonNull FrameLayout fade, @NonNull FrameLayout fake,
      @NonNull FrameBaseLayout main, @NonNull FrameLayout menuOver,
      @NonNull FrameLayout settingsContent, @NonNull FrameLayout settingsFocus) {
    this.rootView = rootView;
    this.content = content;
    this.fade = fade;
    this.fake = fake;
    this.main = main;
    this.menuOver = menuOver;
    this.settingsContent = settingsContent;
    this.settingsFocus = settingsFocus;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsMainListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view; nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_settings_main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsMainListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each lookup result is assigned to its declared type, so a child with a matching id but
    // another widget class fails with ClassCastException rather than the missing-view exception.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fade;
      FrameLayout fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.fake;
      FrameLayout fake = ViewBindings.findChildViewById(rootView, id);
      if (fake == null) {
        break missingId;
      }

      // main comes from casting the root, after content, fade and fake have been found; a root
      // that is not a FrameBaseLayout throws ClassCastException here.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.menu_over;
      FrameLayout menuOver = ViewBindings.findChildViewById(rootView, id);
      if (menuOver == null) {
        break missingId;
      }

      id = R.id.settings_content;
      FrameLayout settingsContent = ViewBindings.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.settings_focus;
      FrameLayout settingsFocus = ViewBindings.findChildViewById(rootView, id);
      if (settingsFocus == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the repeated cast makes rootView and main the
      // same object.
      return new FragmentSettingsMainListBinding((FrameBaseLayout) rootView, content, fade, fake,
          main, menuOver, settingsContent, settingsFocus);
    }
    // If menu_over and settings_focus are both absent, menu_over is checked first and is the name
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
