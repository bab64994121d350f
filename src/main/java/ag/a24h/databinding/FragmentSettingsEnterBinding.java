/*
 * Binds the fragment_settings_enter layout, whose one required child is enterButton, to a typed
 * holder. Inflating passes the new root to bind. bind throws a NullPointerException naming
 * enter_button if that view is absent; otherwise it casts the root to FrameBaseLayout for both
 * getRoot and main.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsEnterBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final Button enterButton;

  @NonNull
  public final FrameBaseLayout main;

  private FragmentSettingsEnterBinding(@NonNull FrameBaseLayout rootView,
      @NonNull Button enterButton, @NonNull FrameBaseLayout main) {
    this.rootView = rootView;
    this.enterButton = enterButton;
    this.main = main;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. The view is added to parent just below when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_settings_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsEnterBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so after a break id can only be enter_button.
    missingId: {
      id = R.id.enter_button;
      Button enterButton = ViewBindings.findChildViewById(rootView, id);
      if (enterButton == null) {
        break missingId;
      }

      // Casts the root itself; a root of any other type fails with ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      return new FragmentSettingsEnterBinding((FrameBaseLayout) rootView, enterButton, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
