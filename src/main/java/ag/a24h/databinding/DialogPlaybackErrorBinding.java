/*
 * Binds the dialog_playback_error layout to typed fields: a fragment container, frames for buttons
 * and focus, error and support texts, and two images. Callers go through inflate, which passes the
 * root to bind. bind checks seven ids in order and throws naming the first absent view; otherwise
 * it builds a holder with final fields, rooted at a FrameLayout.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPlaybackErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView buttonList;

  @NonNull
  public final FrameLayout buttons;

  @NonNull
  public final TextView error;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ImageView fider;

  @NonNull
  public final FrameLayout focus;

  @NonNull
  public final TextView support;

  /**
   * Reached only through bind, so every field is non-null once constructed.
   */
  private DialogPlaybackErrorBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView buttonList, @NonNull FrameLayout buttons,
      @NonNull TextView error, @NonNull ImageView errorIcon, @NonNull ImageView fider,
      @NonNull FrameLayout focus, @NonNull TextView support) {
    this.rootView = rootView;
    this.buttonList = buttonList;
    this.buttons = buttons;
    this.error = error;
    this.errorIcon = errorIcon;
    this.fider = fider;
    this.focus = focus;
    this.support = support;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlaybackErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent supplies layout parameters during inflation, but the root is attached separately and
   * only when attachToParent is true, in which case parent must be non-null.
   */
  @NonNull
  public static DialogPlaybackErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_playback_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlaybackErrorBinding bind(@NonNull View rootView) {
    // Set before every search so that after break it holds the id that was not found. For example,
    // if buttonList and buttons resolve but error does not, the message names error and the later
    // ids are skipped.
    int id;
    missingId: {
      id = R.id.buttonList;
      // findChildViewById checks the root's descendants and returns null when nothing matches,
      // which the next line turns into the failure path.
      FragmentContainerView buttonList = ViewBindings.findChildViewById(rootView, id);
      if (buttonList == null) {
        break missingId;
      }

      id = R.id.buttons;
      FrameLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.fider;
      ImageView fider = ViewBindings.findChildViewById(rootView, id);
      if (fider == null) {
        break missingId;
      }

      id = R.id.focus;
      FrameLayout focus = ViewBindings.findChildViewById(rootView, id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new DialogPlaybackErrorBinding((FrameLayout) rootView, buttonList, buttons, error,
          errorIcon, fider, focus, support);
    }
    // Converts the numeric id to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
