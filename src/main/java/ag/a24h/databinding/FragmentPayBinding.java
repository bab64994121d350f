/*
 * Binds the fragment_pay layout to typed references: back and balance frames with the balance
 * value text, overlay and preview frames with their images, the dialog content RelativeLayout, the
 * fide, fide2, hd and logo images, the pay list frame, and the purchase title text. Its root is a
 * plain FrameLayout rather than a FrameBaseLayout, and the root doubles as dialogMain. Creation
 * follows the same path of inflate, then bind, then the private constructor. bind performs sixteen
 * child lookups in field order, so all seventeen public fields end up non-null.
 */
package ag.a24h.databinding;

import ag.a24h.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPayBinding implements ViewBinding {
  /**
   * Same object as dialogMain, kept separately to satisfy getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final FrameLayout balance;

  @NonNull
  public final TextView balanceValue;

  @NonNull
  public final FrameLayout bgOver;

  @NonNull
  public final FrameLayout channelPreview;

  @NonNull
  public final ImageView channelProductPreview;

  @NonNull
  public final FrameLayout contentPreview;

  /**
   * The only RelativeLayout in this binding; whatever view the layout carries under this id must
   * be of that class for bind to succeed.
   */
  @NonNull
  public final RelativeLayout dialogContentDialog;

  /**
   * Not a child at all: bind fills it with the root.
   */
  @NonNull
  public final FrameLayout dialogMain;

  @NonNull
  public final ImageView fide;

  @NonNull
  public final ImageView fide2;

  @NonNull
  public final ImageView hd;

  @NonNull
  public final ImageView logoPurchase;

  @NonNull
  public final FrameLayout payListFragmentOuter;

  @NonNull
  public final ImageView productPreview;

  @NonNull
  public final FrameLayout productPreviewContainer;

  @NonNull
  public final TextView titlePurcase;

  private FragmentPayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout back,
      @NonNull FrameLayout balance, @NonNull TextView balanceValue, @NonNull FrameLayout bgOver,
      @NonNull FrameLayout channelPreview, @NonNull ImageView channelProductPreview,
      @NonNull FrameLayout contentPreview, @NonNull RelativeLayout dialogContentDialog,
      @NonNull FrameLayout dialogMain, @NonNull ImageView fide, @NonNull ImageView fide2,
      @NonNull ImageView hd, @NonNull ImageView logoPurchase,
      @NonNull FrameLayout payListFragmentOuter, @NonNull ImageView productPreview,
      @NonNull FrameLayout productPreviewContainer, @NonNull TextView titlePurcase) {
    this.rootView = rootView;
    this.back = back;
    this.balance = balance;
    this.balanceValue = balanceValue;
    this.bgOver = bgOver;
    this.channelPreview = channelPreview;
    this.channelProductPreview = channelProductPreview;
    this.contentPreview = contentPreview;
    this.dialogContentDialog = dialogContentDialog;
    this.dialogMain = dialogMain;
    this.fide = fide;
    this.fide2 = fide2;
    this.hd = hd;
    this.logoPurchase = logoPurchase;
    this.payListFragmentOuter = payListFragmentOuter;
    this.productPreview = productPreview;
    this.productPreviewContainer = productPreviewContainer;
    this.titlePurcase = titlePurcase;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller must place getRoot in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each found view is assigned to its declared type, so a child with the right id but a
    // different widget class fails with ClassCastException instead of the missing-view exception
    // thrown below.
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.balance;
      FrameLayout balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_value;
      TextView balanceValue = ViewBindings.findChildViewById(rootView, id);
      if (balanceValue == null) {
        break missingId;
      }

      id = R.id.bg_over;
      FrameLayout bgOver = ViewBindings.findChildViewById(rootView, id);
      if (bgOver == null) {
        break missingId;
      }

      id = R.id.channel_preview;
      FrameLayout channelPreview = ViewBindings.findChildViewById(rootView, id);
      if (channelPreview == null) {
        break missingId;
      }

      id = R.id.channelProductPreview;
      ImageView channelProductPreview = ViewBindings.findChildViewById(rootView, id);
      if (channelProductPreview == null) {
        break missingId;
      }

      id = R.id.content_preview;
      FrameLayout contentPreview = ViewBindings.findChildViewById(rootView, id);
      if (contentPreview == null) {
        break missingId;
      }

      id = R.id.dialog_content_dialog;
      RelativeLayout dialogContentDialog = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentDialog == null) {
        break missingId;
      }

      // The root is taken as dialogMain by a cast to FrameLayout; a root of any other class throws
      // ClassCastException after the eight lookups above have passed.
      FrameLayout dialogMain = (FrameLayout) rootView;

      id = R.id.fide;
      ImageView fide = ViewBindings.findChildViewById(rootView, id);
      if (fide == null) {
        break missingId;
      }

      id = R.id.fide2;
      ImageView fide2 = ViewBindings.findChildViewById(rootView, id);
      if (fide2 == null) {
        break missingId;
      }

      id = R.id.hd;
      ImageView hd = ViewBindings.findChildViewById(rootView, id);
      if (hd == null) {
        break missingId;
      }

      id = R.id.logo_purchase;
      ImageView logoPurchase = ViewBindings.findChildViewById(rootView, id);
      if (logoPurchase == null) {
        break missingId;
      }

      id = R.id.pay_list_fragment_outer;
      FrameLayout payListFragmentOuter = ViewBindings.findChildViewById(rootView, id);
      if (payListFragmentOuter == null) {
        break missingId;
      }

      id = R.id.productPreview;
      ImageView productPreview = ViewBindings.findChildViewById(rootView, id);
      if (productPreview == null) {
        break missingId;
      }

      id = R.id.productPreviewContainer;
      FrameLayout productPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (productPreviewContainer == null) {
        break missingId;
      }

      id = R.id.title_purcase;
      TextView titlePurcase = ViewBindings.findChildViewById(rootView, id);
      if (titlePurcase == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root cast is repeated for rootView,
      // making rootView and dialogMain one object.
      return new FragmentPayBinding((FrameLayout) rootView, back, balance, balanceValue, bgOver,
          channelPreview, channelProductPreview, contentPreview, dialogContentDialog, dialogMain,
          fide, fide2, hd, logoPurchase, payListFragmentOuter, productPreview,
          productPreviewContainer, titlePurcase);
    }
    // If only title_purcase is missing, the fifteen lookups before it pass, and its resource name
    // is the one placed in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
