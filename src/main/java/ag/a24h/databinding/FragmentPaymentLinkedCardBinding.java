/*
 * Binds R.layout.fragment_payment_linked_card to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first id it cannot find. The root must be a FrameBaseLayout. It
 * is held twice, as the private rootView returned by getRoot and as the public main field, so both
 * point at the same view.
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

public final class FragmentPaymentLinkedCardBinding implements ViewBinding {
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

  private FragmentPaymentLinkedCardBinding(@NonNull FrameBaseLayout rootView,
      @NonNull ImageView done, @NonNull LoadingSpinner loader, @NonNull FrameBaseLayout main,
      @NonNull TextView messageText, @NonNull H24tvButton settingsCancel) {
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
  public static FragmentPaymentLinkedCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a parent and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentLinkedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below, so the returned view
    // is the new root and not the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_payment_linked_card, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentLinkedCardBinding bind(@NonNull View rootView) {
    // Each lookup sets this id first, so after a break it still names the view that was not found.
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

      // Casting the root throws ClassCastException if the layout's root is not a FrameBaseLayout,
      // and the later lookups never run.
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

      return new FragmentPaymentLinkedCardBinding((FrameBaseLayout) rootView, done, loader, main,
          messageText, settingsCancel);
    }
    // getResourceName turns the numeric id into its name for the message. Only the first missing
    // view in lookup order is reported: done, loader, messageText, settings_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
