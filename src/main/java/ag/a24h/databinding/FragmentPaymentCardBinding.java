/*
 * Binds the fragment_payment_card layout: a WebView (wb), a progress bar, a paymentResult
 * FrameLayout with a done image and message text, and a settings_cancel H24tvButton. main is the
 * FrameBaseLayout root. inflate creates the views and delegates to bind. bind resolves six child
 * IDs in order and throws, naming the first one missing.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentCardBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final ImageView done;

  /**
   * The root itself, not found by ID; always identical to getRoot's result.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final FrameLayout paymentResult;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final H24tvButton settingsCancel;

  @NonNull
  public final WebView wb;

  /**
   * Private; bind is the only caller and supplies a non-null view for every field.
   */
  private FragmentPaymentCardBinding(@NonNull FrameBaseLayout rootView, @NonNull ImageView done,
      @NonNull FrameBaseLayout main, @NonNull TextView messageText,
      @NonNull FrameLayout paymentResult, @NonNull ProgressBar progress,
      @NonNull H24tvButton settingsCancel, @NonNull WebView wb) {
    this.rootView = rootView;
    this.done = done;
    this.main = main;
    this.messageText = messageText;
    this.paymentResult = paymentResult;
    this.progress = progress;
    this.settingsCancel = settingsCancel;
    this.wb = wb;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only provides layout params.
    View root = inflater.inflate(R.layout.fragment_payment_card, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCardBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so the exception names the first missing view in this order.
    // For example, if done, messageText and paymentResult exist but progress does not, it names
    // progress.
    missingId: {
      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, before any later lookup runs.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.paymentResult;
      FrameLayout paymentResult = ViewBindings.findChildViewById(rootView, id);
      if (paymentResult == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The field settingsCancel comes from the ID settings_cancel.
      id = R.id.settings_cancel;
      H24tvButton settingsCancel = ViewBindings.findChildViewById(rootView, id);
      if (settingsCancel == null) {
        break missingId;
      }

      id = R.id.wb;
      WebView wb = ViewBindings.findChildViewById(rootView, id);
      if (wb == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order, which differs from the lookup
      // order only by main.
      return new FragmentPaymentCardBinding((FrameBaseLayout) rootView, done, main, messageText,
          paymentResult, progress, settingsCancel, wb);
    }
    // Reached only after a break; the ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
