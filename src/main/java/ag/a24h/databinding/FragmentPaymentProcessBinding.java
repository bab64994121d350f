/*
 * Binds R.layout.fragment_payment_process to typed fields for its done image, loader, message text
 * and cancel button. inflate creates the tree and always ends in bind. bind resolves each child by
 * id in a fixed order and stops at the first one that is absent, throwing a NullPointerException
 * with that id's resource name. The root view must be a FrameBaseLayout. It is kept both as
 * rootView, which getRoot returns, and as main.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentProcessBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView done;

  @NonNull
  public final LoadingSpinner loader;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final H24tvButton settingsCancel;

  private FragmentPaymentProcessBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView done,
      @NonNull LoadingSpinner loader, @NonNull FrameBaseLayout main, @NonNull TextView messageText,
      @NonNull H24tvButton settingsCancel) {
    this.rootView = rootView;
    this.done = done;
    this.loader = loader;
    this.main = main;
    this.messageText = messageText;
    this.settingsCancel = settingsCancel;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added to parent by hand, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_payment_process, parent, false);
    // Calls addView on parent directly, so asking to attach with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentProcessBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, which the error message uses after a break.
    int id;
    missingId: {
      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.loader;
      LoadingSpinner loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // No lookup is needed here, because main is the root itself. The cast fails with
      // ClassCastException for any other root type.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.settings_cancel;
      H24tvButton settingsCancel = ViewBindings.findChildViewById(rootView, id);
      if (settingsCancel == null) {
        break missingId;
      }

      return new FragmentPaymentProcessBinding((FrameBaseLayout) rootView, done, loader, main,
          messageText, settingsCancel);
    }
    // The error names the first missing id in the order done, loader, messageText,
    // settings_cancel, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
