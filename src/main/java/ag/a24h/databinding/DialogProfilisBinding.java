/*
 * Binds the dialog_profilis layout, a FrameLayout root holding one profiles_view frame, to a typed
 * field. bind finds that frame below the root or throws naming it; inflate builds the tree and
 * calls bind.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogProfilisBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout profilesView;

  private DialogProfilisBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout profilesView) {
    this.rootView = rootView;
    this.profilesView = profilesView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfilisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only shapes layout parameters during inflation. The root is added to it afterwards when
   * attachToParent is true, so parent must be non-null in that case.
   */
  @NonNull
  public static DialogProfilisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_profilis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfilisBinding bind(@NonNull View rootView) {
    // There is only one lookup, so on failure id is always R.id.profiles_view.
    int id;
    missingId: {
      id = R.id.profiles_view;
      FrameLayout profilesView = ViewBindings.findChildViewById(rootView, id);
      if (profilesView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DialogProfilisBinding((FrameLayout) rootView, profilesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
