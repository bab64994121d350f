/*
 * Binds the fragment_settings_profile layout to three FrameLayout children and its root. The
 * inflate methods build the tree and call bind. bind casts the root first, then checks
 * profile_container, profile_focus and valueContent in order. It throws a NullPointerException
 * that names the first one absent.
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

public final class FragmentSettingsProfileBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final FrameLayout profileFocus;

  @NonNull
  public final FrameLayout valueContent;

  /**
   * main comes before the other views here, matching bind, which passes rootView both as the root
   * and as main.
   */
  private FragmentSettingsProfileBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameBaseLayout main, @NonNull FrameLayout profileContainer,
      @NonNull FrameLayout profileFocus, @NonNull FrameLayout valueContent) {
    this.rootView = rootView;
    this.main = main;
    this.profileContainer = profileContainer;
    this.profileFocus = profileFocus;
    this.valueContent = valueContent;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. If attachToParent is true, parent must be non-null,
    // because the view is then added to it by hand.
    View root = inflater.inflate(R.layout.fragment_settings_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameBaseLayout throws
      // ClassCastException even when every child view is missing.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.profile_container;
      FrameLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = R.id.profile_focus;
      FrameLayout profileFocus = ViewBindings.findChildViewById(rootView, id);
      if (profileFocus == null) {
        break missingId;
      }

      // If only valueContent is missing, the first two checks pass, id is left as
      // R.id.valueContent and the message carries its resource name.
      id = R.id.valueContent;
      FrameLayout valueContent = ViewBindings.findChildViewById(rootView, id);
      if (valueContent == null) {
        break missingId;
      }

      return new FragmentSettingsProfileBinding((FrameBaseLayout) rootView, main, profileContainer,
          profileFocus, valueContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
