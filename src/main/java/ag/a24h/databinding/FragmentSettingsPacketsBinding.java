/*
 * Binds the fragment_settings_packets layout to seven child views plus the root: balance,
 * balance_value, bg_over, empty_packet and three restore views. Either inflate method builds the
 * tree and passes the root to bind. bind requires every child, checks them in field order and
 * throws a NullPointerException naming the first one absent. The root is cast to FrameBaseLayout
 * and serves as both main and getRoot.
 */
package ag.a24h.databinding;

import ag.a24h.R;
import ag.common.widget.FrameBaseLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsPacketsBinding implements ViewBinding {
  @NonNull
  private final FrameBaseLayout rootView;

  @NonNull
  public final FrameLayout balance;

  @NonNull
  public final TextView balanceValue;

  @NonNull
  public final FrameLayout bgOver;

  @NonNull
  public final TextView emptyPacket;

  @NonNull
  public final FrameBaseLayout main;

  @NonNull
  public final TextView restorePayment;

  @NonNull
  public final Button restoreSubscription;

  @NonNull
  public final FrameLayout restoreSubscriptions;

  /**
   * Private; all fields are final and set once here from views that bind has already found.
   */
  private FragmentSettingsPacketsBinding(@NonNull FrameBaseLayout rootView,
      @NonNull FrameLayout balance, @NonNull TextView balanceValue, @NonNull FrameLayout bgOver,
      @NonNull TextView emptyPacket, @NonNull FrameBaseLayout main,
      @NonNull TextView restorePayment, @NonNull Button restoreSubscription,
      @NonNull FrameLayout restoreSubscriptions) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceValue = balanceValue;
    this.bgOver = bgOver;
    this.emptyPacket = emptyPacket;
    this.main = main;
    this.restorePayment = restorePayment;
    this.restoreSubscription = restoreSubscription;
    this.restoreSubscriptions = restoreSubscriptions;
  }

  @Override
  @NonNull
  public FrameBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPacketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPacketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, the root is added by hand below, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.fragment_settings_packets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPacketsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block breaks at the first null lookup with id still set to that view. If both bg_over
    // and restore_payment are absent, the message names bg_over, since it is checked earlier.
    missingId: {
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

      id = R.id.empty_packet;
      TextView emptyPacket = ViewBindings.findChildViewById(rootView, id);
      if (emptyPacket == null) {
        break missingId;
      }

      // This cast of the root sits between lookups. A wrong root type throws ClassCastException
      // here only if the first four views were found.
      FrameBaseLayout main = (FrameBaseLayout) rootView;

      id = R.id.restore_payment;
      TextView restorePayment = ViewBindings.findChildViewById(rootView, id);
      if (restorePayment == null) {
        break missingId;
      }

      id = R.id.restore_subscription;
      Button restoreSubscription = ViewBindings.findChildViewById(rootView, id);
      if (restoreSubscription == null) {
        break missingId;
      }

      // restore_subscriptions is a separate id from restore_subscription above, and each must be
      // present.
      id = R.id.restore_subscriptions;
      FrameLayout restoreSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (restoreSubscriptions == null) {
        break missingId;
      }

      return new FragmentSettingsPacketsBinding((FrameBaseLayout) rootView, balance, balanceValue,
          bgOver, emptyPacket, main, restorePayment, restoreSubscription, restoreSubscriptions);
    }
    // Only reached through a break; getResourceName converts the stored id into the name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
