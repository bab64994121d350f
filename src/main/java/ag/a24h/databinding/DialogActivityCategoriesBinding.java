/*
 * Binds the dialog_activity_categories layout, whose root and three named children are all
 * FrameLayouts. bind looks up back, container and main_avatar in that order. It builds the binding
 * only when all three exist; otherwise it throws, naming the first one missing.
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

public final class DialogActivityCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout mainAvatar;

  private DialogActivityCategoriesBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout back, @NonNull FrameLayout container,
      @NonNull FrameLayout mainAvatar) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.mainAvatar = mainAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActivityCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the inflated view even when a parent is
    // given. The parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.dialog_activity_categories, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActivityCategoriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The id main_avatar is bound to the field mainAvatar.
      id = R.id.main_avatar;
      FrameLayout mainAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mainAvatar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DialogActivityCategoriesBinding((FrameLayout) rootView, back, container,
          mainAvatar);
    }
    // Builds the message from the id that caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
