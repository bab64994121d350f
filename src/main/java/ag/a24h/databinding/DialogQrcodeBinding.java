/*
 * Builds a typed holder for the views of a dialog layout: ten required children plus the root,
 * which doubles as main. The inflate overloads create the view tree, and bind does the work: it
 * checks each ID in turn, and it either returns a fully populated instance or throws a
 * NullPointerException naming the first ID it could not find. The root has to be a
 * FrameBaseLayout, because bind and getRoot both rely on that type.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;
import ag.common.widget.LoadingSpinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogQrcodeBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView info;

  @NonNull
  public final LoadingSpinner loader;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView packet;

  @NonNull
  public final TextView period;

  @NonNull
  public final ImageView purchase;

  @NonNull
  public final ImageView qrcode;

  private DialogQrcodeBinding(@NonNull FrameBaseLayout rootView, @NonNull TextView amount,
      @NonNull Button btnExit, @NonNull Button btnNext, @NonNull TextView info,
      @NonNull LoadingSpinner loader, @NonNull FrameBaseLayout main, @NonNull TextView packet,
      @NonNull TextView period, @NonNull ImageView purchase, @NonNull ImageView qrcode) {
    this.rootView = rootView;
    this.amount = amount;
    this.btnExit = btnExit;
    this.btnNext = btnNext;
    this.info = info;
    this.loader = loader;
    this.main = main;
    this.packet = packet;
    this.period = period;
    this.purchase = purchase;
    this.qrcode = qrcode;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and gives it no layout parameters from a container.
    // Callers that need those must use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens separately when requested.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the written order: amount, btnExit, btnNext, info, loader, packet, period,
    // purchase, qrcode. Only the first absent one is reported, because break leaves the block at
    // once.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.btnExit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.loader;
      // The lookup is generic, so the result is typed as LoadingSpinner by assignment alone. If a
      // view with this ID has another class, a ClassCastException is thrown here rather than a
      // missing-view error.
      LoadingSpinner loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // main is not searched for; it is the root cast once more. A root of any other class fails
      // here with ClassCastException, part way through the checks.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.packet;
      TextView packet = ViewBindings.findChildViewById(rootView, id);
      if (packet == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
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

      return new DialogQrcodeBinding((FrameBaseLayout) rootView, amount, btnExit, btnNext, info,
          loader, main, packet, period, purchase, qrcode);
    }
    // id holds whichever lookup failed last. If qrcode is absent, for instance, id is R.id.qrcode,
    // and its resource name is added to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
