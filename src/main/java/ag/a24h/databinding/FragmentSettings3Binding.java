/*
 * Binds the fragment_settings3 layout to typed fields for its named views. Either inflate method
 * builds the view tree and passes its root to bind. bind looks up each required child by id in a
 * fixed order and throws on the first one absent. The root must be a FrameBaseLayout; it is kept
 * both as the private root and as the public main field, so both name one object.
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

public final class FragmentSettings3Binding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout facke;

  @NonNull
  public final FrameLayout fade;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout menuOver;

  @NonNull
  public final FrameLayout settingsContent;

  @NonNull
  public final FrameLayout settingsFocus;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentSettings3Binding(@NonNull FrameBaseLayout rootView,
      @NonNull LinearLayout content, @NonNull FrameLayout facke, @NonNull FrameLayout fade,
      @NonNull FrameBaseLayout main, @NonNull FrameLayout menuOver,
      @NonNull FrameLayout settingsContent, @NonNull FrameLayout settingsFocus) {
    this.rootView = rootView;
    this.content = content;
    this.facke = facke;
    this.fade = fade;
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
  public static FragmentSettings3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettings3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent
    // without adding the view. If attachToParent is true, parent must be non-null, since addView
    // is then called on it.
    View root = inflater.inflate(R.layout.fragment_settings3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettings3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found. If only settings_focus is absent, the first five checks pass and the message names
    // settings_focus.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.facke;
      FrameLayout facke = ViewBindings.findChildViewById(rootView, id);
      if (facke == null) {
        break missingId;
      }

      id = R.id.fade;
      FrameLayout fade = ViewBindings.findChildViewById(rootView, id);
      if (fade == null) {
        break missingId;
      }

      // A root that is not a FrameBaseLayout fails here with ClassCastException, not with the
      // missing-view message.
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

      return new FragmentSettings3Binding((FrameBaseLayout) rootView, content, facke, fade, main,
          menuOver, settingsContent, settingsFocus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
