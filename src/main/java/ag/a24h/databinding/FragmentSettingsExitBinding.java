/*
 * Binds the fragment_settings_exit layout, which holds two H24tvButton children, and its root.
 * Either inflate method builds the tree and delegates to bind. bind finds disconnect_device, then
 * exit_button, and stops at the first one absent with a NullPointerException naming it. The root
 * doubles as main after a cast to FrameBaseLayout.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsExitBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final H24tvButton disconnectDevice;

  @NonNull
  public final H24tvButton exitButton;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentSettingsExitBinding(@NonNull FrameBaseLayout rootView,
      @NonNull H24tvButton disconnectDevice, @NonNull H24tvButton exitButton,
      @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.disconnectDevice = disconnectDevice;
    this.exitButton = exitButton;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_settings_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsExitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.disconnect_device;
      // findChildViewById is generic, so the result takes the declared H24tvButton type. A view of
      // another class under this id fails at this assignment with ClassCastException.
      H24tvButton disconnectDevice = ViewBindings.findChildViewById(rootView, id);
      if (disconnectDevice == null) {
        break missingId;
      }

      id = R.id.exit_button;
      H24tvButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentSettingsExitBinding((FrameBaseLayout) rootView, disconnectDevice,
          exitButton, main);
    }
    // getResourceName gives the full name of the id left by the break, such as the one for
    // exit_button when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
