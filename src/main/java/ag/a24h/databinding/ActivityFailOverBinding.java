/*
 * Binds the fail-over screen layout to one holder: a FrameLayout root holding back and sbol
 * frames, date, price and tariff TextViews, and purchase, qrcode and qrcode_sbol images. Either
 * inflate overload builds the tree and passes it to bind. bind resolves all eight children in a
 * fixed order and returns the holder only if every one exists, so no public field is ever null.
 * The first missing view stops the lookups and is reported in a NullPointerException by its
 * resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFailOverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout back;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView purchase;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final ImageView qrcodeSbol;

  @NonNull
  public final FrameLayout sbol;

  @NonNull
  public final TextView tariff;

  /**
   * Only bind calls this, with views it has already checked to be non-null, after casting the root
   * to FrameLayout.
   */
  private ActivityFailOverBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout back,
      @NonNull TextView date, @NonNull TextView price, @NonNull ImageView purchase,
      @NonNull ImageView qrcode, @NonNull ImageView qrcodeSbol, @NonNull FrameLayout sbol,
      @NonNull TextView tariff) {
    this.rootView = rootView;
    this.back = back;
    this.date = date;
    this.price = price;
    this.purchase = purchase;
    this.qrcode = qrcode;
    this.qrcodeSbol = qrcodeSbol;
    this.sbol = sbol;
    this.tariff = tariff;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFailOverBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-based layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFailOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fail_over, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFailOverBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run back, date, price, purchase, qrcode, qrcode_sbol, sbol, tariff. With both qrcode
    // and tariff absent, the error names qrcode, since the block is left at the first miss and id
    // is not reassigned after the break.
    missingId: {
      id = R.id.back;
      FrameLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.purchase;
      ImageView purchase = ViewBindings.findChildViewById(rootView, id);
      if (purchase == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.qrcode_sbol;
      ImageView qrcodeSbol = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeSbol == null) {
        break missingId;
      }

      id = R.id.sbol;
      FrameLayout sbol = ViewBindings.findChildViewById(rootView, id);
      if (sbol == null) {
        break missingId;
      }

      id = R.id.tariff;
      TextView tariff = ViewBindings.findChildViewById(rootView, id);
      if (tariff == null) {
        break missingId;
      }

      return new ActivityFailOverBinding((FrameLayout) rootView, back, date, price, purchase,
          qrcode, qrcodeSbol, sbol, tariff);
    }
    // getResourceName maps the int id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
