/*
 * Binds the fragment_payment_amount layout: two H24tvButton buttons inside a buttons LinearLayout,
 * a cursor RelativeLayout, and three TextViews (paymentAccess, title and value). main is the
 * FrameBaseLayout root itself. inflate creates the views and delegates to bind. bind resolves
 * seven child IDs in a fixed order and either returns a complete binding or throws, naming the
 * first absent ID.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.a24h.widgets.H24tvButton;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentAmountBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final H24tvButton btnExit;

  @NonNull
  public final H24tvButton btnNext;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final RelativeLayout cursor;

  /**
   * The same object as getRoot returns; bind takes it from the root rather than by ID.
   */
  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView paymentAccess;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  /**
   * Private, so only bind builds instances, always with every view present.
   */
  private FragmentPaymentAmountBinding(@NonNull FrameBaseLayout rootView,
      @NonNull H24tvButton btnExit, @NonNull H24tvButton btnNext, @NonNull LinearLayout buttons,
      @NonNull RelativeLayout cursor, @NonNull FrameBaseLayout main,
      @NonNull TextView paymentAccess, @NonNull TextView title, @NonNull TextView value) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnNext = btnNext;
    this.buttons = buttons;
    this.cursor = cursor;
    this.main = main;
    this.paymentAccess = paymentAccess;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentAmountBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only lends layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_payment_amount, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentAmountBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first and breaks on a null result. If btnExit and btnNext are found but
    // buttons is not, the message names buttons and the later lookups are never attempted.
    missingId: {
      id = R.id.btnExit;
      H24tvButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnNext;
      H24tvButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cursor;
      RelativeLayout cursor = ViewBindings.findChildViewById(rootView, id);
      if (cursor == null) {
        break missingId;
      }

      // Cast from the root between lookups; it can't break the block, but a root of another type
      // throws ClassCastException.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.paymentAccess;
      TextView paymentAccess = ViewBindings.findChildViewById(rootView, id);
      if (paymentAccess == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Arguments follow constructor order. btnExit and btnNext, and the three TextViews, share
      // types, so a swap would compile but bind the wrong views.
      return new FragmentPaymentAmountBinding((FrameBaseLayout) rootView, btnExit, btnNext, buttons,
          cursor, main, paymentAccess, title, value);
    }
    // Reached only after a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
