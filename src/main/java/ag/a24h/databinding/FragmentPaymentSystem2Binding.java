/*
 * Binds R.layout.fragment_payment_system2 to typed fields: a balance text view, three FrameLayouts
 * and the root as main. inflate creates the tree and defers to bind. bind finds each child by id
 * in turn and throws a NullPointerException naming the first id that is not present. The root must
 * be a FrameBaseLayout, and getRoot and main both return that same view.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaymentSystem2Binding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final TextView balansValue;

  @NonNull
  public final FrameLayout line1;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final FrameLayout paymentContainer;

  @NonNull
  public final FrameLayout paymentFocus;

  private FragmentPaymentSystem2Binding(@NonNull FrameBaseLayout rootView,
      @NonNull TextView balansValue, @NonNull FrameLayout line1, @NonNull FrameBaseLayout main,
      @NonNull FrameLayout paymentContainer, @NonNull FrameLayout paymentFocus) {
    this.rootView = rootView;
    this.balansValue = balansValue;
    this.line1 = line1;
    this.main = main;
    this.paymentContainer = paymentContainer;
    this.paymentFocus = paymentFocus;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSystem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentSystem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added by the next lines,
    // so bind receives the root and not the parent.
    View root = inflater.inflate(R.layout.fragment_payment_system2, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSystem2Binding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it holds the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.balans_value;
      TextView balansValue = ViewBindings.findChildViewById(rootView, id);
      if (balansValue == null) {
        break missingId;
      }

      id = R.id.line_1;
      FrameLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // main needs no lookup because it is the root. The cast throws ClassCastException if the
      // layout root is another type.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.payment_container;
      FrameLayout paymentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentContainer == null) {
        break missingId;
      }

      id = R.id.payment_focus;
      FrameLayout paymentFocus = ViewBindings.findChildViewById(rootView, id);
      if (paymentFocus == null) {
        break missingId;
      }

      return new FragmentPaymentSystem2Binding((FrameBaseLayout) rootView, balansValue, line1, main,
          paymentContainer, paymentFocus);
    }
    // Only the first missing view is reported, in the order balans_value, line_1,
    // payment_container, payment_focus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
